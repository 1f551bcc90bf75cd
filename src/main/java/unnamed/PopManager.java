/*
 * Single coordinator that decides which overlay pop to start and starts it through
 * FloatWindowService. showPop compares the requested PopType with the shared PopTask's state. It
 * starts the matching pop activity only if nothing is active or the new type ranks at least as
 * high, stamping the task with the time as its popFlag. The pop activities bind and clear that
 * task themselves as they are created and hidden. init shares the PopActionListener and registers
 * a screen-on check that raises either a warning pop or a weather-condition pop with a fetched
 * news item.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.welnodor.sdk.lib.basewidget.pop.PopTask;
import com.welnodor.sdk.lib.basewidget.pop.receiver.NotificationEventReceiver;
import com.welnodor.sdk.lib.floatwindow.api.FloatWindowService;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.newslib.callback.IGetNewsListener;
import com.welnodor.sdk.newslib.model.entity.News;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Manages pop-up overlay lifecycle.
 * Coordinates display of AQI, Weather, and Warning popups.
 */
public class PopManager {

    /**
     * Guards creation of the singleton and every read or change of popTask.
     */
    private static final Object lock = new Object();
    private static PopManager instance;
    private static PopActionListener popCallback;
    /**
     * Checked on each screen-on; while it is false no pop is raised. init sets it back to true.
     */
    public static boolean enabled = true;

    private final PopTask popTask = new PopTask();

    /**
     * Created on first call; the lock is taken only while instance is still null.
     */
    public static PopManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PopManager();
                }
            }
        }
        return instance;
    }

    public void registerActivity(BasePopActivity activity) {
        synchronized (lock) {
            // Called from BasePopActivity.onHide; delegates to popTask.clearIfCurrent under the
            // lock.
            popTask.clearIfCurrent(activity);
        }
    }

    public void unregisterActivity(BasePopActivity activity) {
        synchronized (lock) {
            // Called from BasePopActivity.onCreate with the newly created activity.
            popTask.bindTask(activity);
        }
    }

    public void showPop(Context context, PopType type, Parcelable data) {
        synchronized (lock) {
            // While a pop is active, a request starts only if its type value is at least the
            // active one's. An active AQI (1) gives way to WARNING (3), but an active WARNING
            // drops an AQI request; an equal type starts again.
            if (popTask.isActive()) {
                if (popTask.getState().value <= type.value) {
                    startPopService(context, type, data);
                }
            } else {
                startPopService(context, type, data);
            }
        }
    }

    public enum PopType {

        /**
         * value orders the types for showPop; NONE maps to no activity.
         */
        NONE(0), AQI(1), WEATHER_CONDITION(2), WARNING(3);

        int value;

        PopType(int value) {
            this.value = value;
        }
    }

    private void startPopService(Context context, PopType type, Parcelable data) {
        Intent intent = null;
        // NONE leaves intent null, so nothing is started and the task is left unchanged.
        switch (type) {
            case AQI:
                intent = new Intent(context, AqiPopView.class);
                break;
            case WEATHER_CONDITION:
                intent = new Intent(context, ConditionPopView.class);
                break;
            case WARNING:
                intent = new Intent(context, PushWarningView.class);
                break;
        }

        if (intent != null) {
            popTask.setStatus(1);
            popTask.setState(type);
            // The start time in milliseconds becomes the task id and is passed as popFlag to the
            // launched pop activity.
            popTask.setTaskId(System.currentTimeMillis());
            intent.putExtra("popData", data);
            intent.putExtra("popFlag", popTask.getTaskId());
            FloatWindowService.show(context, intent);
        }
    }

    public void clearPop(PopType type) {
        synchronized (lock) {
            // Resets only when the given type is the recorded one, so clearing a displaced type
            // does not wipe the current pop.
            if (popTask.getState() == type) {
                popTask.reset();
            }
        }
    }

    public void init(Context context, PopActionListener callback) {
        // Static, so the listener from the latest init call is the one used by every pop.
        popCallback = callback;
        BasePopActivity.setPopCallback(popCallback);
        NotificationEventReceiver.setPushHandler(popCallback);
        enabled = true;
        checkWeatherAlert(context);
    }

    private void checkWeatherAlert(final Context context) {
        // Adds a listener each time init runs. The check runs on screen-on only; screen-off does
        // nothing.
        ScreenStateManager.getInstance(context).addListener(
                new ScreenStateListener() {
                    @Override
                    public void onScreenOn(Context ctx) {
                        // Nothing happens while AppConfig.blockPop is set, PopManager is disabled,
                        // or the current weather is missing or not loaded.
                        if (!AppConfig.blockPop) {
                            if (PopManager.enabled) {
                                CityWeather cityWeather = SDKContext.getInstance()
                                        .getCityWeatherManager().getCurrentCityWeatherSync();
                                if (cityWeather != null && cityWeather.weather.isLoaded) {
                                    WeatherInfo.AlertInfo alertInfo =
                                            cityWeather.weather.alertInfo;
                                    CityLocation locationInfo = cityWeather.location;

                                    // The warning path needs an alert, the warning-pop preference,
                                    // a location and the alert-push preference. If any is missing,
                                    // control falls to the condition check, even when an alert
                                    // exists.
                                    if (alertInfo != null && alertInfo.hasAlert()
                                            && PopPreferences.isWarningPopEnabled(ctx)
                                            && locationInfo != null
                                            && ReportPushInitializer.PushPreferences
                                                    .isWeatherAlertPush(ctx)) {
                                        // Turning the preference off before showing makes the
                                        // warning one-shot: later screen-ons skip it until
                                        // something sets the preference back on.
                                        PopPreferences.setWarningPopEnabled(ctx, false);
                                        // Carries the city name and the alert's background color;
                                        // the third field is empty.
                                        PushWarningData data = new PushWarningData(
                                                locationInfo.cityName,
                                                alertInfo.backgroundColor,
                                                "");
                                        PopManager.getInstance().showPop(
                                                ctx, PopManager.PopType.WARNING, data);
                                        StatisticalManager.getInstance().sendDefaultEvent(
                                                ctx, "push_warning_float_show");
                                    } else {
                                        final ConditionChangeNotifier notifier =
                                                new ConditionChangeNotifier(ctx);
                                        // A true result also fills the notifier's trend fields,
                                        // which showWeatherPopup reads through buildContent, so
                                        // this same notifier is passed on.
                                        if (notifier.checkTemperatureChange(cityWeather)) {
                                            long currentTime = System.currentTimeMillis();
                                            long swrmd = ReportPushInitializer.PushPreferences
                                                    .getWeatherConditionShowTime(ctx);
                                            // The pop appears only within 3,600,000 ms (one hour)
                                            // of the last condition notification and while the
                                            // condition switch is on. A notification shown 20
                                            // minutes earlier qualifies; one shown 90 minutes
                                            // earlier does not.
                                            if (currentTime - swrmd < 3600_000
                                                    && ReportPushInitializer.PushPreferences
                                                            .isConditionSwitchOn(ctx)) {
                                                // Zeroing the show time means one notification leads
                                                // to at most one pop, since the next check sees a
                                                // gap as large as the current time.
                                                ReportPushInitializer.PushPreferences
                                                        .setWeatherConditionShowTime(ctx, 0L);
                                                String news_pop_news_id = "alert_pop_window";
                                                // News is requested only when nothing is cached
                                                // under this key. Both the success and error
                                                // callbacks then show the popup, so a failed fetch
                                                // still shows it without news.
                                                if (NewsCache.getInstance()
                                                        .getCachedNews(news_pop_news_id) == null) {
                                                    NewsCache.getInstance().requestNews(
                                                            ctx,
                                                            new WeakReference<IGetNewsListener>(
                                                                    new EmptyNewsListener() {
                                                                        @Override
                                                                        public void
                                                                                onGetNewsSuccess(
                                                                                List<News> newsList) {
                                                                            super.onGetNewsSuccess(
                                                                                    newsList);
                                                                            // Only the first item of a non-empty list is cached,
                                                                            // in NewsCache where BasePopActivity.showNewsItem
                                                                            // can look it up by key.
                                                                            if (newsList != null
                                                                                    && newsList
                                                                                            .size()
                                                                                                > 0) {
                                                                                NewsCache
                                                                                    .getInstance()
                                                                                    .putCachedNews(
                                                                                        news_pop_news_id,
                                                                                        newsList.get(0));
                                                                            }
                                                                            PopManager
                                                                                .this
                                                                                .showWeatherPopup(
                                                                                    ctx,
                                                                                    notifier);
                                                                        }

                                                                        @Override
                                                                        public void onGetNewsError() {
                                                                            super
                                                                                .onGetNewsError();
                                                                            PopManager
                                                                                .this
                                                                                .showWeatherPopup(
                                                                                    ctx,
                                                                                    notifier);
                                                                        }
                                                                    }));
                                                } else {
                                                    PopManager.this.showWeatherPopup(ctx, notifier);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onScreenOff(Context ctx) {
                    }
                });
    }

    public void showWeatherPopup(Context ctx, ConditionChangeNotifier weatherNotifier) {
        // No pop is raised when buildContent finds no current city.
        ConditionPopData data = weatherNotifier.buildContent();
        if (data != null) {
            PopManager.getInstance().showPop(ctx, PopType.WEATHER_CONDITION, data);
        }
    }
}
