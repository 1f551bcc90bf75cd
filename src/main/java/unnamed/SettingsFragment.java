/*
 * Settings screen that shows the current units, update interval and report choices, and lets the
 * user change each through a single-choice dialog or a toggle row. initView binds the views;
 * initViews first fetches the statistics, unit and SDK config managers and then runs the init
 * helpers, each of which writes the current value to its label and attaches a click listener. Unit
 * dialogs store the chosen name in WeatherDataUnitManager and the chosen index in UnitSettings, so
 * labels follow the manager while dialog preselection follows UnitSettings. Toggle rows flip their
 * switch in code when the row is clicked.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.welnodor.sdk.lib.basewidget.NewsActivity;
import com.welnodor.sdk.lib.basewidget.otheractivity.HelpQAActivity;
import com.welnodor.sdk.lib.common_library.home.HomeActivity;
import com.welnodor.sdk.lib.report.ReportManger;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.config.SDKConfigManager;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

import java.util.HashMap;
import java.util.Map;

public class SettingsFragment extends BaseFragment {


    private LinearLayout headerLayout;
    private LinearLayout tempUnitLayout, clockUnitLayout, speedUnitLayout, pressureUnitLayout;
    public TextView tempUnitText, clockUnitText, speedUnitText, pressureUnitText, updateIntervalText;
    public SwitchCompat morningSwitch, eveningSwitch, pushSwitch;
    public SwitchCompat weatherSwitch;
    public StatisticalManager statisticalManager;
    public WeatherDataUnitManager unitManager;
    private HomeActivity homeActivity;
    public SDKConfigManager configManager;
    private LinearLayout morningReportLayout;
    private LinearLayout eveningReportLayout;
    private LinearLayout privacyLayout;
    private LinearLayout pushLayout;
    private LinearLayout newsLayout;
    private LinearLayout helpLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout proLayout;
    private LinearLayout countryLayout;
    private LinearLayout updateIntervalLayout;
    private LinearLayout settingLayout;
    /**
     * Shared by the three toggle listeners. Each click clears it before putting its single
     * "switch" entry, so no entry from an earlier click remains.
     */
    public Map<String, String> eventParams = new HashMap<>(10);

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void initView(View view) {
        if (context instanceof HomeActivity) {
            homeActivity = (HomeActivity) context;
        }
        headerLayout = view.findViewById(R.id.rl_header);
        // The cast requires the header's parent to be a FrameLayout; any other parent type throws
        // ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headerLayout.getLayoutParams();
        // The status bar height is used as both the top and the bottom margin of the header.
        layoutParams.setMargins(0, DisplayUtils.getStatusBarHeight(context), 0, DisplayUtils.getStatusBarHeight(context));
        tempUnitLayout = view.findViewById(R.id.ll_temp);
        clockUnitLayout = view.findViewById(R.id.ll_clock);
        speedUnitLayout = view.findViewById(R.id.ll_speed);
        pressureUnitLayout = view.findViewById(R.id.ll_air_pressure);
        pressureUnitLayout = view.findViewById(R.id.ll_air_pressure);
        updateIntervalLayout = view.findViewById(R.id.ll_update_frequency);

        pushLayout = view.findViewById(R.id.ll_push);
        morningReportLayout = view.findViewById(R.id.ll_morning_report);
        eveningReportLayout = view.findViewById(R.id.ll_evening_report);
        helpLayout = view.findViewById(R.id.ll_help_feedback);
        proLayout = view.findViewById(R.id.ll_pro);
        if ("com.zozo.radar.weather.pro".endsWith(".pro")) {
            proLayout.setVisibility(View.GONE);
        }
        feedbackLayout = view.findViewById(R.id.ll_feedback);
        countryLayout = view.findViewById(R.id.ll_country);
        newsLayout = view.findViewById(R.id.ll_news);
        privacyLayout = view.findViewById(R.id.ll_privacy);
        settingLayout = view.findViewById(R.id.ll_white_setting);

        tempUnitText = view.findViewById(R.id.tv_temp);
        clockUnitText = view.findViewById(R.id.tv_clock);
        speedUnitText = view.findViewById(R.id.tv_speed);
        pressureUnitText = view.findViewById(R.id.tv_air_pressure);
        updateIntervalText = view.findViewById(R.id.tv_update_frequency);

        morningSwitch = view.findViewById(R.id.switch_morning_report);
        eveningSwitch = view.findViewById(R.id.switch_evening_report);
        pushSwitch = view.findViewById(R.id.switch_push);
        weatherSwitch = view.findViewById(R.id.switch_weather);

    }

    @Override
    public void initViews() {
        // These fields are set before the helpers run because the unit, interval and push helpers
        // read them.
        statisticalManager = StatisticalManager.getInstance();
        unitManager = WeatherDataUnitManager.getInstance();
        configManager = SDKContext.getInstance().getSDKConfig();
        initTempUnit();
        initClockUnit();
        initSpeedUnit();
        initPressureUnit();
        initUpdateInterval();
        initPushSwitch();
        initMorningReport();
        initEveningReport();
        initHelp();
        initNews();
        initSettings();

        proLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity serves both as the Context for IapManager and as the host of the
                // purchase flow.
                IapManager.getInstance((Context) SettingsFragment.this.getActivity()).startPurchase(SettingsFragment.this.getActivity());
            }
        });
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the news weather helper with the fixed value "US".
                NewsWeatherApiHelper.open(getActivity(), "US");
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the app name and launcher icon, can be cancelled, and is shown
                // under the tag "custom-dialog" through the fragment manager.
                new FeedbackDialog.Builder("com.zozo.radar.weather.pro", getString(R.string.app_name))
                        .setEmail("feedback@app.example")
                        .setIcon(R.drawable.ic_launcher)
                        .setCancelable(true)
                        .build().show(getFragmentManager(), "custom-dialog");
            }
        });

    }

    private void initTempUnit() {
        // The label comes from the manager's current unit, but the dialog's preselected item comes
        // from the index stored in UnitSettings, so both are written on each choice.
        tempUnitText.setText(unitManager.getTempUnit());
        // Names come from the manager's static list, so a dialog position can be saved as an index
        // into it.
        final String[] tempUnitNames = WeatherDataUnitManager.getTempUnitNames();
        tempUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.settings_temp_setting_item)
                        .setSingleChoiceItems(tempUnitNames, UnitSettings.getTempUnitIndex(context), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Example: picking item 1 passes tempUnitNames[1] to the manager,
                                // stores 1 in UnitSettings and shows tempUnitNames[1], keeping the
                                // label and the preselection in step.
                                unitManager.setTempUnit(tempUnitNames[which]);
                                UnitSettings.setTempUnitIndex(context, which);
                                tempUnitText.setText(tempUnitNames[which]);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    private void initClockUnit() {
        final String[] clockLabels = {"12h", "24h"};
        // The labels are fixed, with index 0 for 12-hour and 1 for 24-hour, so clockUnitNames from
        // the manager has to list its names in that same order.
        clockUnitText.setText(unitManager.isClock24Unit() ? clockLabels[1] : clockLabels[0]);
        final String[] clockUnitNames = WeatherDataUnitManager.getClockcUnitNames();
        clockUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.settings_clock_setting_item)
                        .setSingleChoiceItems(clockLabels, unitManager.isClock24Unit() ? 1 : 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // setClock24Unit receives the manager's own name at that index,
                                // not the displayed label.
                                unitManager.setClock24Unit(clockUnitNames[which]);
                                clockUnitText.setText(clockLabels[which]);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    private void initSpeedUnit() {
        // Same scheme as the temperature row: the label comes from the manager, the preselection
        // from the UnitSettings speed index, and both are updated on a choice.
        speedUnitText.setText(unitManager.getSpeedUnit());
        final String[] speedUnitNames = WeatherDataUnitManager.getSpeedUnitNames();
        speedUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.settings_speed_setting_item)
                        .setSingleChoiceItems(speedUnitNames, UnitSettings.getSpeedUnitIndex(context), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unitManager.setSpeedUnit(speedUnitNames[which]);
                                UnitSettings.setSpeedUnitIndex(context, which);
                                speedUnitText.setText(speedUnitNames[which]);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    private void initPressureUnit() {
        // Pressure uses the same scheme, with the UnitSettings pressure index.
        pressureUnitText.setText(unitManager.getPresUnit());
        final String[] presUnitNames = WeatherDataUnitManager.getPresUnitNames();
        pressureUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.settings_pres_setting_item)
                        .setSingleChoiceItems(presUnitNames, UnitSettings.getPresUnitIndex(context), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unitManager.setPresUnit(presUnitNames[which]);
                                UnitSettings.setPresUnitIndex(context, which);
                                pressureUnitText.setText(presUnitNames[which]);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    private void initUpdateInterval() {
        // Millisecond values and label resources are parallel arrays sharing one index, so
        // intervalMillis must be at least as long as intervalRes.
        final long[] intervalMillis = configManager.getUpdateWeatherIntervalsMills();
        int[] intervalRes = configManager.getUpdateWeatherIntervalsRes();
        final String[] intervalLabels = new String[intervalRes.length];
        for (int i = 0; i < intervalRes.length; i++) {
            // Labels are resolved once here, and both the row text and the dialog reuse this
            // array.
            intervalLabels[i] = context.getString(intervalRes[i]);
        }
        // The stored index must be a valid position in intervalLabels, or this lookup throws
        // ArrayIndexOutOfBoundsException.
        updateIntervalText.setText(intervalLabels[UnitSettings.getUpdateIntervalIndex(context)]);
        updateIntervalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.settings_frequency_setting_item)
                        .setSingleChoiceItems(intervalLabels, UnitSettings.getUpdateIntervalIndex(context), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Example: choosing item 2 hands intervalMillis[2] to the SDK
                                // config, stores 2 and shows intervalLabels[2].
                                configManager.setAutoUpdateWeatherConfig(context, intervalMillis[which]);
                                UnitSettings.setUpdateIntervalIndex(context, which);
                                updateIntervalText.setText(intervalLabels[which]);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    private void initPushSwitch() {
        // The switch is checked when pay-user push is closed. A click that checks it calls
        // closePayUserPush and logs "on", and one that unchecks it reopens the push and logs
        // "off".
        pushSwitch.setChecked(ReportPushInitializer.isPayUserPushClosed(context));
        pushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventParams.clear();
                boolean newState = !pushSwitch.isChecked();
                if (newState) {
                    ReportPushInitializer.closePayUserPush(context);
                    eventParams.put("switch", "on");
                } else {
                    ReportPushInitializer.openPayUserPush(context);
                    eventParams.put("switch", "off");
                }
                pushSwitch.setChecked(newState);
                // Sends the one-entry map under the event name "setting_push" after the switch is
                // updated.
                statisticalManager.sendDefaultEvent(context, "setting_push", eventParams);
            }
        });
    }




    private void initMorningReport() {
        // The switch starts from the stored morning report state. Each row click takes the
        // opposite of the checked state, applies it through ReportManger and then updates the
        // switch.
        morningSwitch.setChecked(ReportManger.isMorningReportOpen(context));
        morningReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventParams.clear();
                boolean newState = !morningSwitch.isChecked();
                if (newState) {
                    ReportManger.openMorningBriefReport(context);
                    eventParams.put("switch", "on");
                } else {
                    ReportManger.closeMorningBriefReport(context);
                    eventParams.put("switch", "off");
                }
                morningSwitch.setChecked(newState);
            }
        });
    }

    private void initEveningReport() {
        // The evening row follows the same flip, apply, then update order, using the evening
        // report calls.
        eveningSwitch.setChecked(ReportManger.isEveningReportOpen(context));
        eveningReportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventParams.clear();
                boolean newState = !eveningSwitch.isChecked();
                if (newState) {
                    ReportManger.openEveningBriefReport(context);
                    eventParams.put("switch", "on");
                } else {
                    ReportManger.closeEveningBriefReport(context);
                    eventParams.put("switch", "off");
                }
                eveningSwitch.setChecked(newState);
            }
        });
    }

    private void initHelp() {
        helpLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, HelpQAActivity.class));
            }
        });
    }

    private void initNews() {
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, NewsActivity.class));
            }
        });
    }

    /**
     * Hides the white setting row when it is not supported, otherwise reports that it was shown.
     */
    private void initSettings() {
        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide is shown under the name "setting" when an ad manager is present at
                // click time.
                if (adManager != null) {
                    adManager.showGuide(getActivity(), "setting");
                }
            }
        });
        // Visibility is decided once here, and the show event is sent each time this runs with the
        // row visible.
        if (!adManager.shouldShowGuide(getActivity())) {
            settingLayout.setVisibility(View.GONE);
        } else {
            StatisticalManager.getInstance().sendEvent(getActivity(), StatisticalManager.TYPE_FACEBOOK, "white_setting_show");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public Detachable createPresenter() {
        // No presenter; this screen calls the managers directly.
        return null;
    }
}
