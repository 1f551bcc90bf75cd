/*
 * Shows a full-screen morning or night weather brief with an ad and a switch that turns that brief
 * on or off. onCreate reads the report type from the launching intent and derives a layout style
 * from today's weekday. It then inflates the matching ViewStub, fills the header, fetches or
 * refreshes the current city's weather and requests an ad. Each bind method fills its style's
 * views and posts a 2.5 s runnable that swaps the progress bar for the data; onPause cancels that
 * runnable and onResume posts it again. Lifecycle, click, home-key and ad events go to the static
 * callbacks on ReportMangerImpl.
 */
package com.welnodor.sdk.lib.report;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.calnovik.ilanguage.language.base.LBaseSupportActivity;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.icon.IWeatherIconAdapter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import unnamed.AdHolder;
import unnamed.AdHolderListener;
import unnamed.NativeAdHolder;
import unnamed.AdImpressionInfo;
import unnamed.NativeViewConfig;
import unnamed.BriefReportScheduler;
import unnamed.BriefReportPrefs;
import unnamed.FontLoader;
import unnamed.DisplayUtils;
import unnamed.CityWeather;
import unnamed.WeatherInfo;
import unnamed.WeatherIconAdapter;
import unnamed.ResultCallback;
import androidx.core.content.ContextCompat;

/**
 * The activity is its own click listener for the back, close, more and toggle views, which
 * initViews registers and onClick tells apart by view id.
 */
public class BriefReportMainActivity extends LBaseSupportActivity implements View.OnClickListener{
    private static String className = BriefReportMainActivity.class.getName();
    public ViewGroup adContainer;

    /**
     * Read from the "report_type" extra, defaulting to 0; the code treats 0 as the morning brief
     * and 1 as the night brief.
     */
    @ReportManger.BRIEF_REPORT_TYPE public int reportType;
    /**
     * One of 1, 2 or 7, fixed once in initReportType by computeReportStyle; it selects the stub,
     * the header title and the bind method.
     */
    public int reportStyle;
    public Activity activity;
    private LinearLayout cardLayout;
    private ViewStub stubStyle1;
    private ViewStub stubStyle7;
    private ViewStub stubStyle2;
    private LinearLayout tipLayout;
    private TextView titleText;
    private TextView weatherDescText;
    private TextView closeButton;
    private CheckedTextView toggleCheck;
    private TextView moreButton;
    private boolean adReloading;
    /**
     * False until the first onResume completes, so that only later resumes register the receiver
     * again and may reload the ad; on the first resume, onCreate has already done both.
     */
    private boolean hasResumed;
    private TextView backButton;
    /**
     * True only between onResume and onPause; notifyAdShown reports an ad only while this holds.
     */
    private boolean resumed;
    /**
     * Set only when a native ad has been rendered; onError clears it. The banner branch leaves it
     * unchanged.
     */
    public boolean adShown;
    public boolean adLoading;
    /**
     * Wall-clock time of the last native ad render, compared in onResume against a one-hour limit.
     */
    public long adShownTime;
    /**
     * The most recent reveal runnable from a bind method, kept so onPause can remove it and
     * onResume can post it again.
     */
    private Runnable pendingRunnable;
    private Handler handler = new Handler();
    private BriefReportMainActivity.ReportHandler reportHandler;
    private ImageView appIcon;
    private TextView appNameText;
    private LinearLayout appInfoLayout;
    /**
     * Mirrors the toggle state shown on screen; it starts true, and onClick flips it and writes
     * the matching preference.
     */
    private boolean toggleChecked = true;
    private IWeatherIconAdapter iconAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = BriefReportMainActivity.this;
        setContentView(R.layout.lib_report_activity_report);
        // Registered here because onResume only registers it again after the first resume, and
        // onPause unregisters it each time.
        registerHomeKeyReceiver();
        // Must come before initViews and bindHeader, which both read reportType and reportStyle.
        initReportType();
        initIconAdapter();
        // Must come before bindHeader and loadAd, which use the view fields assigned here,
        // including adContainer.
        initViews();
        bindHeader();
        loadAd();
        ReportMangerImpl.sEventCallback.onCreated(activity, reportType, reportStyle);

    }

    private void initReportType() {
        Intent intent = getIntent();
        //默认创建早报
        reportType = intent.getIntExtra("report_type", 0);
        // Example: a launch on a Friday with report_type 1 gives style 2, the weekend layout. The
        // same extra on a Tuesday gives style 1.
        reportStyle = computeReportStyle(reportType);
    }

    private void registerHomeKeyReceiver() {
        // 注册Home键广播
        IntentFilter intent = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, intent);
    }

    private void initIconAdapter() {
        iconAdapter = new WeatherIconAdapter();
    }

    /**
     * Finishes the brief when the system sends ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey".
     * Broadcasts with any other reason are ignored.
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        String homeKey = "homekey";
        String reasonKey = "reason";

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || intent.getAction() == null) {
                return;
            }

            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                //当点击home键时，系统广播返回reason为homekey
                if (TextUtils.equals(intent.getStringExtra(reasonKey), homeKey)) {
                    ReportMangerImpl.sEventCallback.onHomeKeyPressed(activity, reportType, reportStyle);
                    finish();
                }
            }
        }
    };

    /**
     * Guarantees that onFirstShown fires only once, on the first gain of window focus. Later focus
     * changes only reach onWindowFocusChanged.
     */
    private boolean firstFocus = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        ReportMangerImpl.sEventCallback.onWindowFocusChanged(activity, hasFocus, reportType, reportStyle);
        if(firstFocus && hasFocus) {
            ReportMangerImpl.sEventCallback.onFirstShown(activity, reportType, reportStyle);
            firstFocus = false;
        }
    }

    private void loadAd(){
        // A binder from ReportMangerImpl takes priority. Otherwise a default config maps the
        // bundled native layout's icon, advertiser, description, title, call-to-action and image
        // ids.
        NativeViewConfig config = ReportMangerImpl.sAdViewBinder;
        if(config == null){
            config = new NativeViewConfig.ConfigBuilder(R.layout.lib_report_admob_ad_native_view)
                    .withIconId(R.id.native_ad_icon)
                    .withAdvertiserId(R.id.native_ad_advertiser)
                    .withDescriptionId(R.id.native_ad_description)
                    .withTitleId(R.id.native_ad_title)
                    .withCallToActionId(R.id.native_ad_call_to_action)
                    .withImageId(R.id.native_ad_image)
                    .build();
        }
        // show() starts the request. The listener below renders a native ad, or a banner when the
        // holder has no native ad, into adContainer, and forwards every ad event to
        // sAdLoadListener when one is set.
        new NativeAdHolder(activity, ReportMangerImpl.sAdConfig.getName(), ReportMangerImpl.sAdConfig.getDescription(), config, new AdHolderListener() {
            @Override
            public void onAdRequest(final AdHolder holder) {
                if(holder.hasNativeAd()) {
                    adLoading = false;

                    // When the activity is finishing or, on API 17 and later where isDestroyed
                    // exists, destroyed, the ad is dropped without rendering. adLoading has
                    // already been cleared.
                    if (null != activity && activity.isFinishing()) {
                        return;
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                        return;
                    }

                    if(ReportMangerImpl.sAdLoadListener != null) {
                        ReportMangerImpl.sAdLoadListener.onAdRequest(holder);
                    }

                    // With no custom binder, the default layout is rendered here. Icon, call to
                    // action and title are registered as the clickable views. With a binder,
                    // rendering is left to sAdLoadListener.renderCardView.
                    if (ReportMangerImpl.sAdViewBinder == null) {
                        //native
                        View adView = holder.getNativeAd().createAdView(adContainer);
                        // Icon, call-to-action and title are looked up before rendering so they
                        // can be passed to registerViews as the clickable views.
                        View iconView = adView.findViewById(R.id.native_ad_icon);
                        View ctaView = adView.findViewById(R.id.native_ad_call_to_action);
                        View titleView = adView.findViewById(R.id.native_ad_title);
                        holder.getNativeAd().renderAdView(adView);
                        holder.getNativeAd().registerViews(adView, Arrays.asList(iconView, ctaView, titleView));
                        // Clearing first means a reload from onResume replaces the previous ad
                        // instead of stacking a second one.
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                    }else{
                        if(ReportMangerImpl.sAdLoadListener != null) {
                            ReportMangerImpl.sAdLoadListener.renderCardView(holder, adContainer);
                        }
                    }
                    // Records the render so onResume can skip a reload for one hour. notifyAdShown
                    // reports it at once if the activity is already resumed.
                    adShown = true;
                    adShownTime = System.currentTimeMillis();
                    notifyAdShown();
                }else{
                    // Banner path: the banner view replaces the container contents. Since adShown
                    // is not set, each later onResume with no load in progress requests a new ad.
                    adLoading = false;
                    adContainer.removeAllViews();
                    adContainer.addView(holder.getBanner().getAdView());
                }
            }

            @Override
            public void onError(String errorMsg) {
                if(ReportMangerImpl.sAdLoadListener != null) {
                    ReportMangerImpl.sAdLoadListener.onError(errorMsg);
                }
                // Clearing both flags lets the next onResume retry the request.
                adLoading = false;
                adShown = false;
            }

            @Override
            public void onAdClicked(AdHolder holder) {
                if(ReportMangerImpl.sAdLoadListener != null) {
                    ReportMangerImpl.sAdLoadListener.onAdClicked(holder);
                }
            }

            @Override
            public void onAdImpression(AdHolder holder) {
                if(ReportMangerImpl.sAdLoadListener != null) {
                    ReportMangerImpl.sAdLoadListener.onAdImpression(holder);
                }
            }

            @Override
            public void onAdLoaded(AdHolder holder) {
                if(ReportMangerImpl.sAdLoadListener != null) {
                    ReportMangerImpl.sAdLoadListener.onAdLoaded(holder);
                }
            }

            @Override
            public void onAdClosed(AdHolder holder) {
                if(ReportMangerImpl.sAdLoadListener != null) {
                    ReportMangerImpl.sAdLoadListener.onAdClosed(holder);
                }
            }

            @Override
            public void onAdEvent(AdImpressionInfo info) {
                if(ReportMangerImpl.sAdLoadListener != null) {
                    ReportMangerImpl.sAdLoadListener.onAdEvent(info);
                }
            }
        }, null, 1003).show();
        // Set after show() returns; onResume skips a reload while this is true.
        adLoading = true;
    }

    public void notifyAdShown(){
        // Called both after a native render and from onResume, so the event fires when the second
        // of the two conditions becomes true. It fires again on each later resume while adShown
        // stays true.
        if(resumed && adShown && ReportMangerImpl.sAdLoadListener != null){
            ReportMangerImpl.sAdLoadListener.onActivityEvent(activity, reportType);
        }
    }

    private void bindHeader(){
        // Title priority: style 7 and style 2 have fixed titles. Style 1 uses the morning title
        // for reportType 0 and the night title for any other type. Example: a Tuesday night brief
        // gets the good-night string.
        int resTitleText = 0;
        if(reportStyle == 7){
            resTitleText = R.string.lib_report_daily_report_to_next_day;
        }else if(reportStyle == 2){
            resTitleText = R.string.lib_report_standpoint_next_weekend;
        }else{
            if(reportType == 0){
                resTitleText = R.string.lib_report_good_morning;
            }else{
                resTitleText = R.string.lib_report_good_night;
            }
        }
        titleText.setText(resTitleText);
        // If the cached weather is already loaded it is bound at once. Otherwise loadWeather
        // refreshes it, including when the result is null.
        CityWeatherManager.getInstance().getCurrentCityWeather(new ResultCallback<CityWeather>() {
            @Override
            public void onResult(Context context, int errorCode, CityWeather cityWeather, Bundle data) {
                if(cityWeather != null && cityWeather.weather != null && cityWeather.weather.isLoaded) {
                    //天气已更新
                    bindWeather(cityWeather);
                }else{//需要下载天气
                    loadWeather(cityWeather);
                }
            }
        });

        //引导文字隐藏
        if (reportType == 0 && BriefReportPrefs.getMorningReportTime(activity) == 1) {
            tipLayout.setVisibility(View.INVISIBLE);
            toggleCheck.setText(getString(R.string.lib_report_stop_good_morning));
        }

        if (reportType == 1 && BriefReportPrefs.getNightReportTime(activity) == 1) {
            tipLayout.setVisibility(View.INVISIBLE);
            toggleCheck.setText(getString(R.string.lib_report_stop_negative_one_screen));
        }

        // An empty or null app name hides the whole app row, so sAppIconId is only used when a
        // name is set.
        if(TextUtils.isEmpty(ReportMangerImpl.sAppName)){
            appInfoLayout.setVisibility(View.GONE);
        }else{
            appNameText.setText(ReportMangerImpl.sAppName);
            appIcon.setImageResource(ReportMangerImpl.sAppIconId);
        }
    }




    private int computeReportStyle(int reportType){
        // Uses the default Calendar, so the weekday is taken in the device's time zone and locale
        // at launch.
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Friday night and Saturday morning give the weekend layout (2), Sunday night gives 7, and
        // every other combination gives 1. Example: Saturday with type 1 falls through to 1.
        if((dayOfWeek == Calendar.FRIDAY && reportType == 1) || (dayOfWeek == Calendar.SATURDAY && reportType == 0))
            return 2;
        if(dayOfWeek == Calendar.SUNDAY && reportType == 1) {
            return 7;
        }
        return 1;
    }


    public void loadWeather(final CityWeather cityWeather){
        // The callback's cityWeather parameter shadows the outer one. A null refresh result
        // finishes the activity, and any non-null result is bound as is.
        ResultCallback<CityWeather> callback = new ResultCallback<CityWeather>() {
            @Override
            public void onResult(Context context, int errorCode, CityWeather cityWeather, Bundle data) {
                if (cityWeather != null) {
                    bindWeather(cityWeather);
                } else {
                    finish();
                }
            }
        };

        // A null or default city triggers a location-based update. A known city is force-refreshed
        // through the SDK context's manager.
        if(cityWeather == null || cityWeather.isDefault()){//定位城市?
            CityWeatherManager.getInstance().updateLocationCityWeather(true, callback);
        }else{
            //强制刷新
            SDKContext.getInstance().getCityWeatherManager().updateCityWeather(cityWeather, true, callback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The home-key receiver is not unregistered here because onPause has already done so.
        ReportMangerImpl.sEventCallback.onDestroyed(activity, reportType, reportStyle);
        if(reportStyle == 7){
            if(weatherBitmap != null && !weatherBitmap.isRecycled()){
                weatherBitmap.recycle();
            }
        }
    }

    private Bitmap weatherBitmap;
    /**
     * 填充第一种样式的数据
     */
    private void bindStyle1Data(WeatherInfo weatherInfo) {
        // Fills the style-1 card, first setting the typeface on each label, then filling the
        // labels only when the weather is loaded.
        TextView weatherTypeText = findViewById(R.id.text_weather_condition);
        weatherTypeText.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_roboto_regular.ttf"));
        weatherTypeText.setVisibility(View.VISIBLE);
        TextView dateText = findViewById(R.id.tv_date);
        dateText.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_roboto_condensed_light.ttf"));
        TextView temperatureText = findViewById(R.id.tv_temperature);
        temperatureText.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_oswald_demibold.ttf"));
        TextView tempLowText = findViewById(R.id.tv_temp_low);
        tempLowText.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_oswald_demibold.ttf"));
        TextView windText = (findViewById(R.id.tv_wind));
        windText.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_roboto_condensed_light.ttf"));
        TextView adviceText = findViewById(R.id.tv_advice);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        LinearLayout weatherInfoLayout = findViewById(R.id.weather_info);
        if(weatherInfo != null && weatherInfo.isLoaded) {
            WeatherInfo.DailyForecast df = null;
            // Morning uses forecast 0 and night uses forecast 1, which needs at least two entries.
            // Example: a night brief with a one-entry list leaves df null, so nothing is filled
            // and the progress bar stays visible.
            if(reportType == 0 && weatherInfo.dailyForecasts != null && weatherInfo.dailyForecasts.size() > 0){
                df = weatherInfo.dailyForecasts.get(0);
            }else if(reportType == 1 && weatherInfo.dailyForecasts != null && weatherInfo.dailyForecasts.size() > 1){
                df = weatherInfo.dailyForecasts.get(1);
            }

            if(df != null) {
                // The label named for the condition receives the date, dateText receives the
                // condition text, and windText receives the precipitation probability as a
                // percentage.
                weatherTypeText.setText(df.getDate(activity));

                dateText.setText(df.dayIndex.getConditionText(activity));

                int humidityString = df.getPrecipProbability(activity);
                windText.setText(humidityString + "%");
                temperatureText.setText(df.dayIndex.getHighTemp(this) + "°");
                tempLowText.setText(df.dayIndex.getLowTemp(this) + "°");
                // The info block stays hidden until the delayed runnable shows it and hides the
                // progress bar.
                weatherInfoLayout.setVisibility(View.GONE);
                //设置动漫背景
                cardLayout.setBackgroundResource(BriefReportScheduler.getReportIconRes(df.dayIndex.iconCode));
                // The quote is picked at random from a category derived from today's icon code. An
                // empty result leaves the advice view with its layout-defined visibility.
                String adviceStr = QuoteSortUtil.getRandomQuote(activity, QuoteSortUtil.getQuoteCategory(df.dayIndex.iconCode));
                if (!TextUtils.isEmpty(adviceStr)) {
                    adviceText.setVisibility(View.VISIBLE);
                    adviceText.setText(adviceStr);
                }
                pendingRunnable = new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        weatherInfoLayout.setVisibility(View.VISIBLE);
                    }
                };
                // The 2.5 s delay applies to every style. The runnable is stored so that onPause
                // can cancel it and onResume can post it again.
                handler.postDelayed(pendingRunnable, 2500);
            }
        }
    }

    /**
     * 填充第二种样式的数据
     */
    private void bindStyle2Data(WeatherInfo weatherInfo) {
        //周六
        TextView leftDateText = findViewById(R.id.text_day1);
        leftDateText.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_roboto_light.ttf"));
        TextView windInfoText1 = findViewById(R.id.text_info1);
        windInfoText1.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_roboto_regular.ttf"));
        TextView temperatureText1 = findViewById(R.id.tv_temperature1);
        temperatureText1.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_roboto_light.ttf"));
        TextView dateText1 = findViewById(R.id.tv_date1);
        dateText1.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_roboto_light.ttf"));
        TextView humidityText1 = (findViewById(R.id.tv_wind1));
        humidityText1.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_roboto_regular.ttf"));
        ImageView weatherIcon1 = findViewById(R.id.img_weather_icon1);

        //周日
        TextView rightDateText = findViewById(R.id.text_day2);
        rightDateText.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_roboto_light.ttf"));
        TextView windInfoText2 = findViewById(R.id.text_info2);
        windInfoText2.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_roboto_regular.ttf"));
        TextView temperatureText2 = findViewById(R.id.tv_temperature2);
        temperatureText2.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_roboto_light.ttf"));
        TextView dateText2 = findViewById(R.id.tv_date2);
        dateText2.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_roboto_light.ttf"));
        TextView humidityText2 = (findViewById(R.id.tv_wind2));
        humidityText2.setTypeface(FontLoader.loadTypeface(BriefReportMainActivity.this, "lib_report_roboto_regular.ttf"));
        ImageView weatherIcon2 = findViewById(R.id.img_weather_icon2);

        ProgressBar progressBar = findViewById(R.id.progress_bar);
        // Without loaded weather nothing is filled, and only the typefaces set above take effect.
        if(weatherInfo != null && weatherInfo.isLoaded) {
            List<WeatherInfo.DailyForecast> dayForecastList = weatherInfo.dailyForecasts;
            if (dayForecastList == null) {
                dayForecastList = Collections.emptyList();
            }
            WeatherInfo.DailyForecast saturdayForecast = null;
            WeatherInfo.DailyForecast sundayForecast = null;
            // Each forecast's moonsetStamp is turned into a weekday in the device's time zone. A
            // later match for the same weekday overwrites an earlier one until both days are
            // found, and then the loop stops.
            for (WeatherInfo.DailyForecast forecast : dayForecastList) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(forecast.moonsetStamp);
                int week = calendar.get(Calendar.DAY_OF_WEEK);
                if (week == Calendar.SATURDAY) {
                    saturdayForecast = forecast;
                } else if (week == Calendar.SUNDAY) {
                    sundayForecast = forecast;
                }
                if (null != saturdayForecast && null != sundayForecast) {
                    break;
                }
            }

            // Without both weekend days the card falls back to style 1. The style-1 stub is
            // inflated, the inflated style-2 view is hidden, and bindStyle1Data picks forecast 0
            // or 1 by reportType.
            if (null == saturdayForecast || null == sundayForecast) {
                showStyle1Stub();
                bindStyle1Data(weatherInfo);
                return;
            }

            ProgressBar finalProgressBar = progressBar;
            // The card background follows Saturday's icon code only. Sunday's icon code only sets
            // its small icon.
            cardLayout.setBackgroundResource(BriefReportScheduler.getReportIconRes(saturdayForecast.dayIndex.iconCode));
            weatherIcon1.setImageResource(saturdayForecast.dayIndex.getIconResWith(activity, iconAdapter));
            weatherIcon2.setImageResource(sundayForecast.dayIndex.getIconResWith(activity, iconAdapter));
            // On a Saturday the left and right labels are the two weekend strings. On other days
            // the right label shows Sunday's date.
            if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                leftDateText.setText(getResources().getString(R.string.lib_report_at_weekend));
                rightDateText.setText(getResources().getString(R.string.lib_report_next_day));
            } else {
                leftDateText.setText(getResources().getString(R.string.lib_report_next_day));
                rightDateText.setText(sundayForecast.getDate(activity));
            }

            // In each column, text_info gets the date, tv_temperature gets the condition, tv_date
            // gets the precipitation percentage, and tv_wind holds "/" until the runnable replaces
            // it.
            windInfoText1.setText(saturdayForecast.getDate(activity));
            temperatureText1.setText(saturdayForecast.dayIndex.getConditionText(activity));
            humidityText1.setText("/");
            dateText1.setText(saturdayForecast.getPrecipProbability(activity) + "%");

            windInfoText2.setText(sundayForecast.getDate(activity));
            temperatureText2.setText(sundayForecast.dayIndex.getConditionText(activity));
            humidityText2.setText("/");
            dateText2.setText(sundayForecast.getPrecipProbability(activity) + "%");

            // The temperatures are read now so the runnable only uses captured ints.
            int highTemp1 = saturdayForecast.dayIndex.getHighTemp(activity);
            int lowTemp1 = saturdayForecast.dayIndex.getLowTemp(activity);
            int highTemp2 = sundayForecast.dayIndex.getHighTemp(activity);
            int lowTemp2 = sundayForecast.dayIndex.getLowTemp(activity);

            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // Example: a high of 25 and a low of 18 shows "25°/18°".
                    humidityText1.setText(highTemp1 + "°/" + lowTemp1 + "°");
                    humidityText2.setText(highTemp2 + "°/" + lowTemp2 + "°");
                    finalProgressBar.setVisibility(View.GONE);
                }
            };
            handler.postDelayed(pendingRunnable, 2500);
        }

    }

    /**
     * 填充第七种样式的数据
     */
    private void bindStyle7Data(WeatherInfo weatherInfo) {
        // Style 7 hands the whole WeatherInfo to the trend view and uses a fixed background
        // instead of one chosen by icon code.
        final BriefReportTrendView btv = findViewById(R.id.trendView);
        final MaterialProgressBar progressBar = findViewById(R.id.progress_bar);
        if(weatherInfo != null && weatherInfo.isLoaded) {
            cardLayout.setBackgroundResource(R.drawable.lib_report_bg5);
            btv.setData(weatherInfo);
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // The visibility check makes the animation start only once. When onResume
                    // posts the runnable again after it has run, the progress bar is already
                    // invisible and nothing happens.
                    if(progressBar.getVisibility() == View.VISIBLE){
                        btv.startAnimation();
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
            };
            handler.postDelayed(pendingRunnable, 2500);
        }
    }



    public void bindWeather(CityWeather cityWeather){
        // cityWeather must be non-null, because its location is read below. Both callers check
        // this before calling.
        WeatherInfo weatherInfo = cityWeather.weather;
        // reportStyle is only ever 1, 2 or 7, so the default case is a fallback to style 1.
        switch(reportStyle){
            case 1:
                bindStyle1Data(weatherInfo);
                break;
            case 2:
                bindStyle2Data(weatherInfo);
                break;
            case 7:
                bindStyle7Data(weatherInfo);
                break;
            default:
                bindStyle1Data(weatherInfo);
                break;
        }

        weatherDescText.setText(cityWeather.location.cityName);
    }


    @Override
    public void onResume() {
        super.onResume();
        ReportMangerImpl.sEventCallback.onResumed(activity, reportType, reportStyle);
        // On resumes after the first, this re-registers the receiver that onPause removed.
        if(hasResumed) {
            registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
        if(hasResumed){
            //重新加载广告
            if(!adLoading && (!adShown || (System.currentTimeMillis() - adShownTime >= 60 * 60 * 1000))) {
                adReloading = true;
                loadAd();
            }
        }
        hasResumed = true;

        // Posts again the reveal that onPause may have cancelled. If it already ran, running it
        // again only reapplies the same visibilities and texts.
        if(pendingRunnable != null){
            handler.postDelayed(pendingRunnable, 2500);
        }

        resumed = true;
        // onReportShown fires only if the activity stays resumed for sReportRealShowTime, because
        // onPause removes the pending message. Each long enough resume fires it once.
        reportHandler.sendEmptyMessageDelayed(ReportHandler.REPORT_SHOWN, ReportMangerImpl.sReportRealShowTime);

        notifyAdShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the message first stops a short visit from counting as a real showing.
        reportHandler.removeMessages(ReportHandler.REPORT_SHOWN);
        resumed = false;
        ReportMangerImpl.sEventCallback.onPaused(activity, reportType, reportStyle);
        if(homeKeyReceiver != null) {
            // Paired with the registration in onCreate or onResume; each resume registers once and
            // each pause unregisters once.
            unregisterReceiver(homeKeyReceiver);
        }

        if (handler != null) {
            if(pendingRunnable != null)
                handler.removeCallbacks(pendingRunnable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        ReportMangerImpl.sEventCallback.onStarted(activity, reportType, reportStyle);
    }

    @Override
    public void onStop() {
        super.onStop();
        ReportMangerImpl.sEventCallback.onStopped(activity, reportType, reportStyle);
    }

    /**
     * 显示样式一stub
     */
    private void showStyle1Stub() {
        // A ViewStub can be inflated only once; it leaves its parent after inflating, so a second
        // inflate of the same stub would throw. Each stub is inflated here at most once per
        // activity.
        stubStyle1.inflate();
        // After inflation, setVisibility on the stub applies to the inflated view. Setting GONE on
        // a stub that has not been inflated keeps it uninflated.
        stubStyle1.setVisibility(View.VISIBLE);
        stubStyle2.setVisibility(View.GONE);
        stubStyle7.setVisibility(View.GONE);
    }

    /**
     * 显示样式二stub
     */
    private void showStyle2Stub() {
        stubStyle2.inflate();
        stubStyle2.setVisibility(View.VISIBLE);
        stubStyle1.setVisibility(View.GONE);
        stubStyle7.setVisibility(View.GONE);
    }

    /**
     * 显示样式七stub
     */
    private void showStyle7Stub() {
        stubStyle7.inflate();
        stubStyle7.setVisibility(View.VISIBLE);
        stubStyle1.setVisibility(View.GONE);
        stubStyle2.setVisibility(View.GONE);
    }

    private void initViews() {
        // Created here, on the main thread, so it exists before onResume posts REPORT_SHOWN to it.
        reportHandler = new BriefReportMainActivity.ReportHandler();
        // Initialised before dpToPx and getStatusBarHeight are used below.
        DisplayUtils.init(this);
        stubStyle1 = findViewById(R.id.stub_style_1);
        stubStyle7 = findViewById(R.id.stub_style_7);
        stubStyle2 = findViewById(R.id.stub_style_2);
        tipLayout = findViewById(R.id.ll_title_tip);
        toggleCheck = findViewById(R.id.ckb_toggle_check);
        toggleCheck.setTypeface(FontLoader.loadTypeface(this, "lib_report_roboto_regular.ttf"));
        cardLayout = findViewById(R.id.lly_content_card);
        titleText = findViewById(R.id.tv_title);
        titleText.setTypeface(FontLoader.loadTypeface(this, "lib_report_roboto_medium.ttf"));
        weatherDescText = findViewById(R.id.tv_wether_desc);
        weatherDescText.setTypeface(FontLoader.loadTypeface(this, "lib_report_roboto_regular.ttf"));
        closeButton = findViewById(R.id.tv_close);
        moreButton = findViewById(R.id.tv_more);
        moreButton.setTypeface(FontLoader.loadTypeface(this, "lib_report_roboto_medium.ttf"));
        adContainer = findViewById(R.id.ad_wrapper_inner);
        backButton = findViewById(R.id.tv_back);
        appIcon = findViewById(R.id.iv_app_icon);
        appNameText =  findViewById(R.id.tv_app_name);
        appInfoLayout = findViewById(R.id.ll_app_info);
        final CardView cardViewNotification = findViewById(R.id.card_view_weather_notification);
        ViewGroup.MarginLayoutParams cardViewMarginsParams = (ViewGroup.MarginLayoutParams) cardViewNotification.getLayoutParams();
        // Card elevation is applied only on API 21 and later. The top margin equal to the status
        // bar height is applied on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardViewNotification.setCardElevation(DisplayUtils.dpToPx(this, 10.0F));
        }
        cardViewMarginsParams.topMargin = DisplayUtils.getStatusBarHeight(this);
        cardViewNotification.setLayoutParams(cardViewMarginsParams);
        toggleCheck.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Inflates the layout for the style chosen in initReportType. bindStyle2Data can still
        // switch to style 1 later.
        switch (reportStyle) {
            case 1:
                showStyle1Stub();
                break;
            case 2:
                showStyle2Stub();
                break;
            case 7:
                showStyle7Stub();
                break;
            default:
                showStyle1Stub();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Back, close and more each send their own event and then finish the activity.
        if (view.getId() == R.id.tv_back) {
            ReportMangerImpl.sEventCallback.onBackClicked(activity, reportType, reportStyle);
            finish();
        }else if (view.getId() == R.id.tv_close) {
            ReportMangerImpl.sEventCallback.onCloseClicked(activity, reportType, reportStyle);
            finish();
        } else if (view.getId() == R.id.tv_more) {
            ReportMangerImpl.sEventCallback.onMoreClicked(activity, reportType, reportStyle);
            finish();
        } else if (view.getId() == R.id.ckb_toggle_check) {
            // Each tap flips the checked state, the icon and the stored switch for the current
            // report type only. Type 0 writes the morning switch and any other type writes the
            // night switch.
            if (toggleChecked) {
                toggleCheck.setChecked(false);
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.lib_report_toggle_unchecked);
                // setCompoundDrawables draws with the bounds as given, so the bounds are set to
                // the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                toggleCheck.setCompoundDrawables(drawable, null, null, null);
                if(reportType == 0) {
                    BriefReportPrefs.setMorningSwitchOn(this, false);
                }else{
                    BriefReportPrefs.setNightSwitchOn(this, false);
                }
                toggleChecked = false;
            } else {
                toggleCheck.setChecked(true);
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.lib_report_toggle_checked);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                toggleCheck.setCompoundDrawables(drawable, null, null, null);
                if(reportType == 0) {
                    BriefReportPrefs.setMorningSwitchOn(this, true);
                }else{
                    BriefReportPrefs.setNightSwitchOn(this, true);
                }
                toggleChecked = true;
            }
        }


    }

    /**
     * Non-static inner handler bound to the main looper. It does not check msg.what, so any
     * message it receives reports the brief as shown.
     */
    class ReportHandler extends Handler {
        public static final int REPORT_SHOWN = 1001;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(ReportMangerImpl.sEventCallback != null) {
                ReportMangerImpl.sEventCallback.onReportShown(activity, reportType, reportStyle);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so the back key does not close the activity; only the event is
        // sent.
        ReportMangerImpl.sEventCallback.onBackPressed(activity, reportType, reportStyle);
    }
}
