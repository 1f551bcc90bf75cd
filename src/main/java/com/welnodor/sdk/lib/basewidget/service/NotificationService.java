/*
 * Keeps an ongoing foreground notification that shows the default city's current weather and short
 * forecast, and raises weather-warning, AQI and condition-change notifications. onCreate registers
 * the service as a city-weather observer and adds a RefreshTask to TickerManager. Each time the
 * task triggers, it runs the static warning and news checks and redraws the ongoing notification
 * while the service is still reachable. currentWeather is the shared state: loadCurrentWeather's
 * callback or onCityWeatherChanged fills it, and refreshNotifications shows the simple layout
 * until it holds loaded weather for a default location. AQI alerts start only from
 * onCityWeatherRemoved and compare the new level with the level stored for that city.
 */
package com.welnodor.sdk.lib.basewidget.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.calnovik.ilanguage.language.base.LBaseService;
import com.welnodor.sdk.lib.basewidget.R;
import com.welnodor.sdk.lib.basewidget.otheractivity.WeatherWarnActivity;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;
import com.welnodor.sdk.newslib.callback.IGetNewsListener;
import com.welnodor.sdk.newslib.model.entity.News;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AppConfig;
import unnamed.AqiLevels;
import unnamed.AqiPopData;
import unnamed.CityWeather;
import unnamed.ConditionPopData;
import unnamed.EmptyNewsListener;
import unnamed.NewsCache;
import unnamed.PopGuard;
import unnamed.PopManager;
import unnamed.PopPreferences;
import unnamed.ReportPushInitializer;
import unnamed.ResultCallback;
import unnamed.ServiceStarter;
import unnamed.TempChangeNotifier;
import unnamed.UnitConverter;
import unnamed.TickerManager;
import unnamed.TimeFormatter;
import unnamed.WeatherIconRes;
import unnamed.WeatherInfo;
import unnamed.WeatherNotifier;
import unnamed.ConditionChangeNotifier;
import unnamed.WeatherWidget;

public class NotificationService extends LBaseService implements CityWeatherManager.CityWeatherObserver {

    /**
     * Set in onCreate, and used by every notification builder and preference call that follows. It
     * is null before onCreate runs.
     */
    private Context appContext;

    /**
     * Runs inside TickerManager's schedule. It is built with the tag ServiceStarter's simple name,
     * two flags and a 60000L value, whose meaning is defined by TickerManager.UpdateTask.
     */
    static class RefreshTask extends TickerManager.UpdateTask {

        /**
         * Held weakly so the task, which TickerManager keeps, does not hold the service alive.
         * Once the reference is cleared, the task removes itself.
         */
        private WeakReference<NotificationService> serviceRef;
        public RefreshTask(Context context, NotificationService service) {
            super(context, ServiceStarter.class.getSimpleName(), false, true, 60000l);
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public boolean onTrigger(Context context, int ticker) {
            //检查天气预警
            checkWeatherWarning(context);
            //检测新闻数据
            checkNewsAlert(context);
            // The static checks above run even when the service is gone. Only the redraw needs a
            // live instance, and without one the task unschedules itself. The method returns true
            // either way.
            NotificationService service = (serviceRef == null) ? null : serviceRef.get();
            if(service == null){
                TickerManager.getInstance(context).removeTask(context, this);
            } else {
                service.refreshNotifications();
            }
            return true;
        }
    }
    /**
     * These layouts are created lazily and reused on every refresh. forecastViews gets the
     * current-weather block. detailViews adds the next two days. simpleViews is used while no
     * usable weather is cached.
     */
    RemoteViews forecastViews, simpleViews, detailViews;

    /**
     * Written from the loadCurrentWeather callback and from onCityWeatherChanged, and read by
     * refreshNotifications.
     */
    public CityWeather currentWeather;

    /**
     * On Android O and later, when the target SDK is O or higher or unknown, a plain startService
     * is tried first. startForegroundService is used only if that call throws. Either way,
     * onStartCommand reaches startForeground through refreshNotifications.
     */
    public static void startSafely(Context context) {
        Intent intent = new Intent(context, NotificationService.class);
        ApplicationInfo appInfo = context.getApplicationInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (appInfo == null || appInfo.targetSdkVersion >= Build.VERSION_CODES.O)) {
            try {
                context.startService(intent);
            } catch(Exception e) {
                e.printStackTrace();
                context.startForegroundService(intent);
            }
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The observer registration is undone in onDestroy.
        SDKContext.getInstance().getCityWeatherManager().registerCityWeatherObserver(appContext, this);

        TickerManager.getInstance(this).addTask(this, new RefreshTask(this, this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Redraws first, so startForeground is called at once even before any weather has loaded.
        // The load below may redraw again later.
        refreshNotifications();

        loadCurrentWeather();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        SDKContext.getInstance().getCityWeatherManager().unregisterCityWeatherObserver(this, this);
        super.onDestroy();
    }

    /**
     * Queries only while nothing is cached. The callback accepts a result only when the state is
     * -1, the weather is loaded, and it belongs to a default location. Any other result leaves the
     * simple notification in place.
     */
    private void loadCurrentWeather() {
        if(currentWeather == null) {
            SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeather(new ResultCallback<CityWeather>() {
                @Override
                public void onResult(Context context, int state, CityWeather data, Bundle extra) {
                    if (state == -1 && data != null && data.weather != null && data.weather.isLoaded) {
                        if (data.location != null && data.isDefault()) {
                            currentWeather = data;
                            refreshNotifications();
                        }
                    }
                }
            });
        }
    }

    /**
     * Called from shouldHandleCityWeather. It does nothing unless the alert-push switch is on and
     * the alert info has an active alert. Posting under id 25378 replaces any earlier warning
     * notification.
     */
    private void showWeatherNotification(CityWeather cityWeather) {
        if (ReportPushInitializer.PushPreferences.isWeatherAlertPush(appContext)) {
            WeatherInfo.AlertInfo alertInfo = cityWeather.weather.alertInfo;
            if(!alertInfo.hasAlert()) {
                return;
            }
            // Each warning shown also switches the warning pop preference on.
            PopPreferences.setWarningPopEnabled(appContext, true);
            RemoteViews remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notification_weather_warning_view);
            Intent warnIntent = new Intent(appContext, WeatherWarnActivity.class);
            warnIntent.putExtra("open_from_extra","notification");
            Intent homeIntent = new Intent("com.welnodor.sdk.lib.basewidget.notification.start.main");
            homeIntent.putExtra("referrer", "force_notification");
            homeIntent.setPackage(getPackageName());
            final int requestCode = 9998;
            // getActivities builds a back stack, with the home activity below and
            // WeatherWarnActivity on top. Request code 9998 keeps this PendingIntent apart from
            // those made with 996 and 997.
            PendingIntent pendingIntent = PendingIntent.getActivities(appContext, requestCode, new Intent[]{homeIntent, warnIntent},
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.notify_msg_bar, pendingIntent);
            remoteViews.setTextViewText(R.id.weather_location, cityWeather.location.showName);
            remoteViews.setTextViewText(R.id.notify_msg_txt, getTimeFormat().format(new Date()));
            remoteViews.setTextViewText(R.id.warning_msg, alertInfo.content);
            // The grade is compared as a string. Only "Y", "O" and "R" set an icon; any other
            // grade keeps the layout's default image.
            switch (String.valueOf(alertInfo.grade)) {
                case "Y":
                    remoteViews.setImageViewResource(R.id.warning_icon, R.drawable.ic_warning_icon_yellow);
                    break;
                case "O":
                    remoteViews.setImageViewResource(R.id.warning_icon, R.drawable.ic_warning_icon_orange);
                    break;
                case "R":
                    remoteViews.setImageViewResource(R.id.warning_icon, R.drawable.ic_warning_icon_red);
                    break;
            }
            // isDaytime picks the channel: hours 7 to 19 use "0x8887", other hours use "0x9001".
            // The lights flag is also added only in daytime.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, isDaytime() ? "0x8887" : "0x9001");
            builder.setSmallIcon(R.drawable.ic_notifiaction_alert_small)
                    .setContent(remoteViews)
                    .setAutoCancel(true).build();
            Notification notification = builder.build();
            if(isDaytime()) {
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            }
            NotificationManager manager = (NotificationManager)(appContext.getSystemService(Context.NOTIFICATION_SERVICE));
            if (manager != null) {
                manager.notify(25378, notification);
            }
        }
    }

    /**
     * Uses the click and delete broadcasts that NotificationEventReceiver handles. Both use
     * request code 29473, but their actions differ, so they stay separate PendingIntents. The
     * notification is posted under 29474 only for a default city.
     */
    public void showAqiNotification(CityWeather cityWeather) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_aqi);
        Resources resources = getResources();
        remoteViews.setTextViewText(R.id.aqi_city, cityWeather.location.cityName + " - " + resources.getString(R.string.location));
        remoteViews.setTextViewText(R.id.aqi_time, TimeFormatter.getCurrentTimeText(appContext));

        WeatherInfo.ForecastGroup group = cityWeather.weather.current.airQuality;
        remoteViews.setTextViewText(R.id.aqi_text, resources.getString(AqiLevels.getDescriptionRes(group.aqi)));
        remoteViews.setImageViewResource(R.id.aqi_icon, AqiLevels.getIconRes(group.aqi));

        Intent clickIntent = new Intent("notification.action.aqi_click");
        clickIntent.setPackage(appContext.getPackageName());
        Intent cancelIntent = new Intent("notification.action.aqi_cancel");
        cancelIntent.setPackage(appContext.getPackageName());

        Notification notification = new NotificationCompat.Builder(appContext, "0x8883")
                .setSmallIcon(R.drawable.vic_notification_high_tmp_small)
                .setContentIntent(PendingIntent.getBroadcast(appContext, 29473, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(PendingIntent.getBroadcast(appContext, 29473, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setContent(remoteViews)
                .setAutoCancel(false)
                .setDefaults(0)
                .build();
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null && cityWeather.isDefault()) {
            notificationManager.notify(29474, notification);
        }
    }

    /**
     * Falls back to the simple layout unless currentWeather is loaded, has a location and is the
     * default city.
     */
    public void refreshNotifications() {
        if(currentWeather == null || currentWeather.weather == null || !currentWeather.weather.isLoaded
            || currentWeather.location == null || !currentWeather.isDefault()) {
            showSimpleNotification(appContext);
        } else {
            updateNotifications(appContext, SDKContext.getInstance(), currentWeather);
        }
    }

    /**
     * Fills both layouts, binds their clicks, and then picks the temperature that chooses the
     * small icon.
     */
    private void updateNotifications(Context context, SDKContext sdkContext, CityWeather city) {
        // forecast
        if (forecastViews == null) {
            forecastViews = new RemoteViews(context.getPackageName(), R.layout.notification_forecast);
        }
        if (detailViews == null) {
            detailViews = new RemoteViews(context.getPackageName(), R.layout.notification_detail);
        }
        fillCurrentWeather(context, forecastViews, city);
        fillForecast(context, detailViews, city);

        bindDetailClick(forecastViews, context);
        bindDetailClick(detailViews, context);

        // -999 from the converter is treated as no value. For example, if the current value
        // converts to -999 and the first hourly temperature is 21, the icon is chosen for 21. With
        // no hourly data, it stays -999.
        int maxTemperature = UnitConverter.convertTemperature(this, (int) city.weather.current.temperature);
        int windLevel = -999;
        if(city.weather.hourlyForecasts != null && city.weather.hourlyForecasts.size() > 0) {
            windLevel = city.weather.hourlyForecasts.get(0).getTemperature(this);
        }

        if(maxTemperature == -999) {
            maxTemperature = windLevel;
        }
        showNotification(context, forecastViews, detailViews, maxTemperature);

    }

    /**
     * Uses the device's local hour. For example, 19:59 counts as daytime and 20:00 does not.
     */
    private boolean isDaytime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= 7 && hour < 20;
    }

    /**
     * The detail layout repeats the current block, then adds daily entries 1 and 2 (tomorrow and
     * the day after). With fewer than 3 daily entries, only the current block is filled and the
     * root view gets no click.
     */
    private void fillForecast(Context context, RemoteViews remoteViews, CityWeather city) {
        fillCurrentWeather(context, remoteViews, city);
        if (city.weather.dailyForecasts != null && city.weather.dailyForecasts.size() >= 3) {
            //tomorrow
            remoteViews.setTextViewText(R.id.low_high_temp_text_1, city.weather.dailyForecasts.get(1).dayIndex.getLowTemp(context) +
                    "°/" + city.weather.dailyForecasts.get(1).dayIndex.getHighTemp(context) + "°");
            remoteViews.setImageViewResource(R.id.low_high_temp_icon_1, city.weather.dailyForecasts.get(1).dayIndex.getIconRes(context));
            //after_tomorrow
            remoteViews.setTextViewText(R.id.date_text_2, city.weather.dailyForecasts.get(2).getDate(context));
            remoteViews.setTextViewText(R.id.low_high_temp_text_2, city.weather.dailyForecasts.get(2).dayIndex.getLowTemp(context) +
                    "°/" + city.weather.dailyForecasts.get(2).dayIndex.getHighTemp(context) + "°");
            remoteViews.setImageViewResource(R.id.low_high_temp_icon_2, city.weather.dailyForecasts.get(2).dayIndex.getIconRes(context));

            Intent intent = new Intent("com.welnodor.sdk.lib.basewidget.notification.start.main");
            intent.setPackage(getPackageName());
            intent.putExtra("referrer", "force_notification");
            // Request code 996 keeps this click apart from the 997 arrow click set on the same
            // layout.
            remoteViews.setOnClickPendingIntent(R.id.root, PendingIntent.getActivity(context,996, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    /**
     * No weather is written into this layout, and a null detail view means no expanded view.
     */
    private void showSimpleNotification(Context context) {
        if(simpleViews == null) {
            simpleViews = new RemoteViews(context.getPackageName(), R.layout.notification_simple);
        }
        showNotification(context, simpleViews, null);
    }

    private void showNotification(Context context, RemoteViews forecastView, RemoteViews detailView) {
        showNotification(context, forecastView, detailView, -999);
    }

    /**
     * Every call uses the same foreground id 849, so each refresh updates the one ongoing
     * notification instead of adding another. The small icon is chosen from maxTemperature, which
     * is -999 for the simple layout.
     */
    private void showNotification(Context context, RemoteViews forecastView, RemoteViews detailView, int maxTemperature) {
        String id = "0x8881";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id)
                .setSmallIcon(WeatherIconRes.getIconResource(maxTemperature))
                .setContent(forecastView)
                .setCustomBigContentView(detailView)
                .setAutoCancel(false)
                .setOngoing(true);
        if(detailView != null) {
            builder.setCustomBigContentView(detailView);
        }
        startForeground(849, builder.build());
    }

    /**
     * Only the arrow view gets a click, opening the report activity. Request code 997 with
     * FLAG_UPDATE_CURRENT makes both layouts share one PendingIntent.
     */
    private void bindDetailClick(RemoteViews remote, Context context) {
        Intent intent = new Intent(context, ReportPushInitializer.getReportActivity());
        intent.putExtra("referrer", "force_notification");
        intent.putExtra("extra_from_notification_data", "extra_from_notification_store");
        Intent intent1 = new Intent(context, ReportPushInitializer.getReportActivity());
        intent1.putExtra("referrer", "force_notification");
        remote.setOnClickPendingIntent(R.id.arrow, PendingIntent.getActivity(context,997, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Returns early when the hourly list exists but is empty. The values are written only when
     * daily entries exist. The high shown is the larger of the day and night highs, and the low is
     * the smaller of the two lows. For example, day 28/19 and night 24/17 show 28° and 17°.
     */
    private void fillCurrentWeather(Context c, RemoteViews remote, CityWeather city) {
        WeatherInfo weather = city.weather;
        if (weather.hourlyForecasts != null && weather.hourlyForecasts.size() == 0) {
            return;
        }
        if (weather.hourlyForecasts != null && weather.dailyForecasts.size() != 0 ) {
            // cur temp, high, low, real feel
            WeatherInfo.HourlyForecast hf = weather.hourlyForecasts.get(0);
            WeatherInfo.DailyForecast df = weather.dailyForecasts.get(0);
            WeatherInfo.LifeIndex todayDI = df.dayIndex;
            WeatherInfo.LifeIndex todayNI = df.nightIndex;

            int currentTemperature = UnitConverter.convertTemperature(c, (int) weather.current.temperature);
            // A current temperature of -999 falls back to the first hourly forecast's temperature.
            remote.setTextViewText(R.id.current_temp_text, ((currentTemperature == -999) ? hf.getTemperature(c) : currentTemperature) + "°");
            int dayFeel = todayDI.getHighTemp(c);
            int nightFeel = todayNI.getHighTemp(c);
            int maxTemp = dayFeel > nightFeel ? dayFeel : nightFeel;
            int minTemp = todayDI.getLowTemp(c) < todayNI.getLowTemp(c) ? todayDI.getLowTemp(c) : todayNI.getLowTemp(c);
            remote.setTextViewText(R.id.high_temp_text, maxTemp + "°");
            remote.setTextViewText(R.id.low_temp_text, minTemp + "°");
            // The real-feel slot shows current.getPrecipLevel followed by a degree sign.
            remote.setTextViewText(R.id.real_feel_text_2, weather.current.getPrecipLevel(c) + "°");
            remote.setTextViewText(R.id.region_text_2,city.location.cityName);
            remote.setTextViewText(R.id.notify_msg_txt, getTimeFormat().format(new Date(weather.lastUpdateTime)));
            //更新Notification天气图标
            remote.setImageViewResource(R.id.current_weather_icon,weather.current.getIconResId(c));
        }
    }

    /**
     * Builds a new formatter on each call, using Locale.US. The 24-hour setting gives output like
     * "14:05"; otherwise the output looks like "02:05PM".
     */
    private SimpleDateFormat getTimeFormat() {
        if (SDKContext.getInstance().getWeatherConfig().isClock24Unit()) {
            return new SimpleDateFormat("HH:mm", Locale.US);
        }
        return new SimpleDateFormat("hh:mma", Locale.US);
    }

    /**
     * Runs only when AppConfig.enabled is false, the switch is on, the notify is marked shown but
     * not sent, and more than an hour has passed since the evening alert time. The shown flag is
     * cleared before the check, so the next tick does not repeat it. For example, an alert at
     * 18:00 is skipped at 18:59 and rechecked at 19:01.
     */
    public static void checkWeatherWarning(Context context) {
        if (!AppConfig.enabled && ReportPushInitializer.PushPreferences.isTemperatureChangeSwitchOn(context)) {
            if (ReportPushInitializer.PushPreferences.isTempChangeNotifyShown(context)
                    && !ReportPushInitializer.PushPreferences.isTempChangeNotifySent(context)) {
                if (System.currentTimeMillis() - ReportPushInitializer.PushPreferences.getEveningAlertedTime(context) > 3600000L) {
                    ReportPushInitializer.PushPreferences.setTempChangeNotifyShown(context, false);
                    new TempChangeNotifier(context).checkTempChange();
                }
            }
        }
    }

    public static void checkNewsAlert(final Context context){
        //判断是否开启情景推送及时间
        if(!ReportPushInitializer.PushPreferences.isConditionSwitchOn(context) || AppConfig.enabled){
            return;
        }
        // The check time is stored before the two-hour push gap is tested, so a check runs at most
        // once an hour whether or not anything is sent.
        if(System.currentTimeMillis()-ReportPushInitializer.PushPreferences.getLastCheckWeatherTime(context) >= 3600000L){
            ReportPushInitializer.PushPreferences.setLastCheckWeatherTime(context,System.currentTimeMillis());
            if(System.currentTimeMillis() - ReportPushInitializer.PushPreferences.getLastWeatherPushTime(context) >= 7200000L){
                final ConditionChangeNotifier notifier = new ConditionChangeNotifier(context);
                if(notifier.checkCurrentTemperatureChange()){
                    // Both outcomes show the notification. A successful fetch only adds the first
                    // news item to the cache under alert_pop_window.
                    NewsCache.getInstance().requestNews(context, new WeakReference<IGetNewsListener>(new EmptyNewsListener(){
                        @Override
                        public void onGetNewsSuccess(List<News> newsList) {
                            super.onGetNewsSuccess(newsList);
                            if(newsList != null && newsList.size()>0){
                                // 缓存新闻数据
                                NewsCache.getInstance().putCachedNews("alert_pop_window",newsList.get(0));
                            }
                            ConditionPopData popData = notifier.buildContent();
                            if(popData != null){
                                notifier.showNotification(context,popData);
                            }
                        }

                        @Override
                        public void onGetNewsError() {
                            super.onGetNewsError();
                            ConditionPopData popData = notifier.buildContent();
                            if(popData != null){
                                notifier.showNotification(context,popData);
                            }
                        }
                    }));
                }
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCityWeatherAdded(Context context, List<CityWeather> weathers, int pos, CityWeather changed) {

    }

    /**
     * Accepts only the current, default, located and loaded city. It then redraws the ongoing
     * notification and the home screen widgets.
     */
    @Override
    public void onCityWeatherChanged(Context context, List<CityWeather> weathers, int pos, int event, CityWeather changed) {
        if(changed != null && changed.isCurrent() && changed.location != null && changed.isDefault() &&
                changed.weather != null && changed.weather.isLoaded) {
            currentWeather = changed;
            refreshNotifications();

            WeatherWidget.refreshWidgets(context);
        }
    }

    @Override
    public void onCityWeatherRemoved(Context context, List<CityWeather> weathers, int pos, CityWeather removed) {
        // An entry that is loaded and current shows the weather notification through
        // WeatherNotifier and then runs the AQI check.
        if (removed != null && removed.weather.isLoaded && removed.isCurrent()) {
            WeatherNotifier.showWeatherNotification(context, removed);
            checkAqiAlert(context, removed);
        }
    }

    /**
     * Returns true only for loaded weather of the default current city, after trying to show the
     * warning notification.
     */
    @Override
    public boolean shouldHandleCityWeather(Context context, CityWeather mNow) {
        if(mNow != null && mNow.weather.isLoaded && mNow.isDefault() && mNow.isCurrent()) {
            showWeatherNotification(mNow);
            return true;
        }
        return false;
    }

    /**
     * Returns at once when the AQI switch is off. Otherwise it copies the air-quality group into
     * an AqiPopData that is later passed to the pop.
     */
    private void checkAqiAlert(final Context context, final CityWeather cityWeather) {
        if (!ReportPushInitializer.PushPreferences.isAqiSwitchOn(context)) {
            return;
        }
        final WeatherInfo.ForecastGroup forecastGroup = cityWeather.weather.current.airQuality;
        final AqiPopData aqiData = new AqiPopData();
        aqiData.title = forecastGroup.name;
        aqiData.aqi = forecastGroup.aqi;
        // The pollutant blocks are copied only when both the target and the source block exist.
        if (aqiData.primaryLayout != null && forecastGroup.normal != null) {
            // The pollutant values are stored in layout-named fields: pm10 goes to width, pm25 to
            // height, co to marginStart, so2 to marginEnd and o3 to marginTop. The normal block
            // fills primaryLayout and the density block fills secondaryLayout. Readers must use
            // the same mapping.
            aqiData.primaryLayout.width = forecastGroup.normal.pm10;
            aqiData.primaryLayout.height = forecastGroup.normal.pm25;
            aqiData.primaryLayout.marginStart = forecastGroup.normal.co;
            aqiData.primaryLayout.marginEnd = forecastGroup.normal.so2;
            aqiData.primaryLayout.marginTop = forecastGroup.normal.o3;
        }
        if (aqiData.secondaryLayout != null && forecastGroup.density != null) {
            aqiData.secondaryLayout.width = forecastGroup.density.pm10;
            aqiData.secondaryLayout.height = forecastGroup.density.pm25;
            aqiData.secondaryLayout.marginStart = forecastGroup.density.co;
            aqiData.secondaryLayout.marginEnd = forecastGroup.density.so2;
            aqiData.secondaryLayout.marginTop = forecastGroup.density.o3;
        }
        aqiData.subtitle = forecastGroup.updateTime;
        // Posted to the main looper, so the news request and the pop run on the main thread
        // whichever thread delivered the observer callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!AppConfig.enabled) {
                    int aqiLevel = AqiLevels.getLevel(aqiData.aqi);
                    int oldLevel = PopPreferences.getAqiLevel(context, cityWeather.cityId);
                    // Alerts only above level 2 and only when the level has risen. For example, a
                    // stored 3 followed by a new 4 alerts; a later 4 does not.
                    if (aqiLevel > 2 && aqiLevel > oldLevel) {
                        // When pops are blocked, the system notification is still posted and any
                        // pending AQI pop is cleared, without a news request.
                        if (!PopGuard.getInstance().isPopBlocked()) {
                            NewsCache.getInstance().requestNews(context, new WeakReference<IGetNewsListener>(new EmptyNewsListener() {
                                @Override
                                public void onGetNewsSuccess(List<News> newsList) {
                                    super.onGetNewsSuccess(newsList);
                                    if (newsList != null && newsList.size() > 0) {
                                        NewsCache.getInstance().putCachedNews("aqi_pop_window", newsList.get(0));
                                    }
                                    showAqiNotification(cityWeather);
                                    PopManager.getInstance().showPop(context, PopManager.PopType.AQI, aqiData);
                                }

                                @Override
                                public void onGetNewsError() {
                                    super.onGetNewsError();
                                    showAqiNotification(cityWeather);
                                    PopManager.getInstance().showPop(context, PopManager.PopType.AQI, aqiData);
                                }
                            }));
                        } else {
                            showAqiNotification(cityWeather);
                            PopManager.getInstance().clearPop(PopManager.PopType.AQI);
                        }
                    }
                    // The level is saved on every run, whether or not an alert fired. After a drop
                    // to 2, a rise back to 3 alerts again.
                    PopPreferences.saveAqiLevel(context, cityWeather.cityId, aqiLevel);
                }
            }
        });
    }
}
