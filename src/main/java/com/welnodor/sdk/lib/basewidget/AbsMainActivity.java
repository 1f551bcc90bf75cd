/*
 * Base start screen that drives a WidgetProcess through the start-up steps and hosts its views.
 * onCreate builds the layout and passes this activity to the process as both callback and host.
 * The process reports its stages through the ProcessCallback methods, which mostly log.
 * onMainAnimDoing and onMainStart lead to handleMainStart, which starts the subclass's main screen
 * once and refreshes it on later calls. A permission result with code 1001 can detour through the
 * system battery-optimization request, and onWindowFocusChanged resumes the process when the user
 * returns from it. Subclasses supply the ad id, startMainScreen and refreshMainScreen.
 */
package com.welnodor.sdk.lib.basewidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnovik.ilanguage.language.base.LBaseSupportActivity;
import com.welnodor.sdk.lib.appuser.AppUseInfo;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.widget.process.WidgetProcess;

import unnamed.AppPrefs;
import unnamed.WidgetPrefs;

/**
 * 主界面程序入口
 *
 */
public abstract class AbsMainActivity extends LBaseSupportActivity implements WidgetProcess.ProcessCallback, WidgetProcess.ProcessHost {
    protected WidgetProcess widgetProcess;

    protected Context context;
    private FrameLayout frameLayout;
    private boolean resumed;

    /**
     * Set by the first handleMainStart call; after that, the method only refreshes.
     */
    private boolean initialized = false;
    private boolean firstOpenHandled = false;

    /**
     * Request code for the battery-optimization screen started from onRequestPermissionsResult.
     */
    public int batteryRequestCode = 10002;

    /**
     * These flags track the battery-optimization request. awaitingBatteryResult is set when the
     * request screen launches, and focusLost records that the window lost focus to it, so the
     * later regain of focus can be told apart from earlier focus changes.
     */
    boolean focusLost = false;
    boolean awaitingBatteryResult = false;

    private PowerManager powerManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpWidgetProcess();
    }

    /**
     * The open count is incremented here, so on a first launch isAdAllowed reads 1. frameLayout is
     * looked up before startProcess because onAddProcessView adds views into it.
     */
    private void setUpWidgetProcess() {
        context = this;
        setContentView(R.layout.activity_main);
        setupStatusBar();
        frameLayout = findViewById(R.id.activity_main_content);
        AppUseInfo.getInstance(this).addOpenCount(this);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        widgetProcess = WidgetProcess.createWidgetProcess(this, this);
        widgetProcess.setCallBack(this).setAdAppId(getAdAppId()).setMainInitAnimAd(getMainInitAnimAd());
        widgetProcess.startProcess();
    }

    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Lays content out behind a transparent status bar on Lollipop and later.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public abstract String getAdAppId();

    public String getMainInitAnimAd() {
        return getString(R.string.redesign_ad_start_init_anim_main);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed until widgetProcess.isComplete(); after that the default back
            // handling runs.
            case KeyEvent.KEYCODE_BACK:
                return !widgetProcess.isComplete() || super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onAddProcessView(View view) {
        addContentView(view);
    }

    public void addContentLayout(int layoutId) {
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        addContentView(view);
    }

    /**
     * Inserts at index 0, so each new view goes beneath the views already in the frame, which
     * FrameLayout draws on top of it.
     */
    public void addContentView(View view) {
        frameLayout.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMainReady(boolean animEnable) {
        // Starts automatic data updates and clears the first-open flag once the main screen is
        // ready.
        SDKContext.getInstance().startAutoUpdate();
        AppPrefs.getInstance(this).clearMainAppFirstOpen(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public boolean isAdEnabled() {
        // Ads are enabled only between onResume and onPause.
        return resumed;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For request 1001 the process advances at once unless the battery function is on. With it
        // on, on Android M and later, a non-exempt app is sent to the system request to ignore
        // battery optimizations, and onWindowFocusChanged advances the process after the user
        // returns. Every other path advances directly: no power manager or package name, an
        // existing exemption, an older Android version, or a failed launch.
        switch (requestCode) {
            case 1001:
                //权限请求完成, 下一步
                if (widgetProcess != null && widgetProcess.isBatteryFuncOpen == false) {
                    widgetProcess.nextProcess();
                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (powerManager == null || getPackageName() == null || powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                            if (widgetProcess != null) {
                                widgetProcess.nextProcess();
                            }
                        } else {
                            try {
                                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, batteryRequestCode);
                                // Set only after the request launched without throwing, so a
                                // failed launch never leaves the focus handler waiting.
                                awaitingBatteryResult = true;
                            } catch (Exception ex) {
                                if (widgetProcess != null) {
                                    widgetProcess.nextProcess();
                                }
                            }
                        }
                    } else {
                        if (widgetProcess != null) {
                            widgetProcess.nextProcess();
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onInitStart() {
        Log.d("WIDGET_PROCESS", "onProcessStart");
    }

    @Override
    public void onLocationStart() {
        Log.d("WIDGET_PROCESS", "onProcessLocationStart");
    }

    @Override
    public void onLocationDoing() {
        Log.d("WIDGET_PROCESS", "onProcessLocation");
    }

    @Override
    public void onLocationEnd(boolean successful) {
        Log.d("WIDGET_PROCESS", "onProcessLocationEnd : " + successful);
    }

    @Override
    public void onMainAnimStart() {
        Log.d("WIDGET_PROCESS", "onProcessMainAnimStart : ");
    }

    @Override
    public void onMainAnimDoing() {

        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager != null) {

            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };

        }

        // The main animation passes true, so the first start triggered from here is always
        // animated.
        handleMainStart(true);
        Log.d("WIDGET_PROCESS", "onProcessMainAnim");
    }

    @Override
    public void onMainAnimEnd() {
        Log.d("WIDGET_PROCESS", "onProcessMainAnimEnd : ");
    }

    @Override
    public void onMainStart() {
        Log.d("WIDGET_PROCESS", "onProcessMainStart");
        // Without the animation, whether the first start animates depends only on the launch
        // referrer.
        handleMainStart(false);
    }

    @Override
    public void onMainDoing() {
        Log.d("WIDGET_PROCESS", "onProcessMain");
    }

    @Override
    public void onMainEnd(boolean successful) {
        Log.d("WIDGET_PROCESS", "onProcessMainEnd : " + successful);
    }

    @Override
    public boolean isAdAllowed() {
        // Allows ads only on the first recorded open: a count of 1 gives true, and 2 or more gives
        // false.
        int openCount = AppUseInfo.getInstance(context).getOpenCount(context);
        return openCount == 1;
    }

    @Override
    public void onComplete() {
        Log.d("WIDGET_PROCESS", "onProcessEnd : ");
    }

    /**
     * The first call starts the main screen, animated when the caller came from the main animation
     * or the intent carries a popup referrer. It also sends main_first_open if the weather
     * activity has not been opened before. Every later call only refreshes.
     */
    private void handleMainStart(boolean adHasMainAnim) {
        if (initialized) {
            refreshMainScreen();
        } else {
            initialized = true;
            startMainScreen(adHasMainAnim || ReferrerHelper.isPopupReferrer(getIntent()));
            if (WidgetPrefs.isFirstWeatherActivityOpen(this)) {
                StatisticalManager.getInstance().sendAllEvent(this, "main_first_open");
                WidgetPrefs.incrementWeatherActivityOpenCount(this);
            }
        }
    }

    public abstract void startMainScreen(boolean animEnable);

    public abstract void refreshMainScreen();


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Acts only when there is no process or its battery function is on, and only while a
        // battery request is pending.
        if ((widgetProcess == null) || widgetProcess.isBatteryFuncOpen) {

            if (awaitingBatteryResult) {

                if (!hasFocus) {

                    focusLost = true;
                }

                // A regain of focus counts only after a loss. The request screen covers the window
                // (focus false), the user returns (focus true), and then the process advances once
                // and both flags reset.
                if (focusLost && hasFocus) {

                    awaitingBatteryResult = false;

                    focusLost = false;

                    if (widgetProcess != null) {

                        widgetProcess.nextProcess();
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // Checks the exemption again after the return and sends whitelist_success
                        // only when the user granted it.
                        if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {

                            StatisticalManager.getInstance().sendEvent(this, StatisticalManager.TYPE_FIREBASE, "whitelist_success");
                        }
                    }
                }
            }
        }
    }


    /**
     * 读写启动主界面的来源标记
     */
    public static class ReferrerHelper {

        /**
         * Intent extra key under which putReferrer stores the referrer and isPopupReferrer reads
         * it.
         */
        public static String referrerKey = "redesign_open_referrer";

        public static void putReferrer(Intent intent, String referrer) {
            if (intent != null) {
                intent.putExtra(referrerKey, referrer);
            }
        }

        /**
         * True only for the six listed referrer values; a null intent or a missing or empty extra
         * gives false.
         */
        public static boolean isPopupReferrer(Intent intent) {
            if (intent == null) {
                return false;
            }
            String referrer = intent.getStringExtra(referrerKey);
            if (TextUtils.isEmpty(referrer)) {
                return false;
            }
            switch (referrer) {
                case "extra_from_news_pop":
                case "extra_from_change_one_hourly":
                case "extra_from_temp_change":
                case "extra_from_screen_saver":
                case "extra_from_warning_pop":
                case "extra_from_aqi_pop":
                    return true;
                default:
                    return false;
            }
        }
    }
}
