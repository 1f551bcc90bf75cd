package com.welnodor.sdk.lib.basewidget.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnodor.sdk.lib.weatherdata.core.SDKContentProvider;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.ticker.TimeTickerReceiver;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;
import unnamed.CityWeather;
import unnamed.PopActionListener;
import unnamed.PopManager;
import unnamed.R;
import unnamed.ScreenStateManager;
import unnamed.TickerManager;
import unnamed.ReportPushInitializer;
import unnamed.ServiceStarter2;
import unnamed.TemperatureUnit;
import unnamed.WeatherInfo;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final List<String> actions = new ArrayList<>();
    private CityWeatherManager manager;
    private NotificationService service;

    private final PopActionListener listener = new PopActionListener() {
        public void onWarningAction(Context c, int type, String title, String summary) { actions.add("warning " + type); }
        public void onPopClick(Context c, String type) { actions.add("pop " + type); }
        public void onPopClickWithNews(Context c, String type, boolean hasNews) { actions.add("pop with news " + type); }
        public void onPushClick(Context c, String type) { actions.add("push " + type); }
        public void onLinkClick(Context c, String type) { actions.add("link " + type); }
    };

    /** The device is in Paris, where the server's wind rule gives a warning; the app starts as initSdks starts it. */
    @Before
    public void locateInParisAndStart() throws Exception {
        // Per-process singletons hold the receivers they registered on an earlier test's application.
        reset(ScreenStateManager.class, "instance", null);
        reset(TickerManager.class, "instance", null);
        reset(TimeTickerReceiver.class, "registered", false);
        ReplacementServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getAllProviders()) {
            Location fix = new Location(provider);
            fix.setLatitude(48.8566);
            fix.setLongitude(2.3522);
            shadowOf(locationManager).setLastKnownLocation(provider, fix);
        }
        manager = SDKContext.getInstance().getCityWeatherManager();
        manager.setCurrentCityWeatherSync(manager.getCityWeathersByIdSync(0));
        ReportPushInitializer.setReportActivity(android.app.Activity.class);
        ServiceStarter2.startServices(app);
        PopManager.getInstance().init(app, listener);
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1).get();
    }

    private static void reset(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        idleUntil(done, 20000);
    }

    private void idleUntil(java.util.concurrent.Callable<Boolean> done, long timeout) throws Exception {
        long end = System.currentTimeMillis() + timeout;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private CityWeather updateWeather() throws Exception {
        manager.updateCityWeatherSync(manager.getCurrentCityWeatherSync(), true);
        idleUntil(() -> service.currentWeather != null && shadowOf(nm).getNotification(25378) != null);
        return manager.getCurrentCityWeatherSync();
    }

    @Test
    public void persistentNotificationShowsTheServersWeatherAndWarning() throws Exception {
        assertEquals(849, shadowOf(service).getLastForegroundNotificationId());
        CityWeather city = updateWeather();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        View forecast = ongoing.contentView.apply(app, new FrameLayout(app));
        assertEquals(TemperatureUnit.convertLevel(app, (int) city.weather.current.temperature) + "°", text(forecast, R.id.current_temp_text));
        assertEquals("Paris", text(forecast, R.id.region_text_2));
        assertEquals(city.weather.dailyForecasts.get(2).getDate(app),
                text(ongoing.bigContentView.apply(app, new FrameLayout(app)), R.id.date_text_2));

        Notification warning = shadowOf(nm).getNotification(25378);
        View warningView = warning.contentView.apply(app, new FrameLayout(app));
        assertEquals(city.weather.alertInfo.content, text(warningView, R.id.warning_msg));
        assertEquals(city.location.showName, text(warningView, R.id.weather_location));
    }

    @Test
    public void screenOnWithAnActiveAlertShowsTheWarningPopOnce() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        updateWeather();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        final ShadowWindowManagerImpl windows = Shadow.extract(wm);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idleUntil(() -> !windows.getViews().isEmpty());
        View pop = windows.getViews().get(0);
        assertEquals("Paris - " + app.getString(R.string.warning), text(pop, R.id.tv_summary));

        pop.findViewById(R.id.ll_pop_container).performClick();
        idleUntil(() -> windows.getViews().isEmpty());
        assertTrue(windows.getViews().isEmpty());
        assertEquals("[pop with news Paris]", actions.toString());
        assertNull(shadowOf(nm).getNotification(25378));

        // the warning pops once per alert
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idleUntil(() -> false, 1000);
        assertTrue(windows.getViews().isEmpty());
    }

    @Test
    public void temperatureJumpPostsTheChangeNotificationAndItsTapReachesTheApp() throws Exception {
        CityWeather city = updateWeather();
        // The stored forecast says tomorrow is 10 degrees warmer than today.
        WeatherInfo.DailyForecast today = city.weather.dailyForecasts.get(0);
        WeatherInfo.LifeIndex tomorrow = city.weather.dailyForecasts.get(1).dayIndex;
        tomorrow.levelValue = today.dayIndex.levelValue + 10;
        tomorrow.levelCode = today.dayIndex.levelCode + 1;
        new SDKContentProvider.ContentProviderHelper(app).updateCityWeather(app, city, false, true, false);
        ReportPushInitializer.PushPreferences.setTempChangeNotifyShown(app, true);

        // the minute ticker's run
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idleUntil(() -> shadowOf(nm).getNotification(33587) != null);
        Notification change = shadowOf(nm).getNotification(33587);
        assertNotNull(change);
        View view = change.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.warm_increase), text(view, R.id.right_title));
        assertEquals("Paris", text(view, R.id.whole_location));

        change.contentIntent.send();
        idleUntil(() -> !actions.isEmpty());
        assertEquals("[link temp_change_push]", actions.toString());
        assertNull(shadowOf(nm).getNotification(33587));
    }
}
