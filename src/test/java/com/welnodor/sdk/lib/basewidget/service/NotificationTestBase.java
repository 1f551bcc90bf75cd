/*
 * Shared setup and helpers for the notification tests. Before each test it clears per-process
 * singletons and stored alert hashes, starts the replacement server, fixes every location provider
 * on Paris and makes the city with id 0 current. It then starts the services the way the app's
 * starter does and builds NotificationService from the intent that starter queued. The helpers let
 * tests refresh or store weather, run the main looper until a condition holds, read text from
 * inflated views and collect pop texts from added windows. Listener callbacks are recorded in
 * actions.
 */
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
import unnamed.NotificationServiceStarter;
import unnamed.UnitConverter;
import unnamed.WeatherInfo;

/** Shared start for the notification tests; each test class runs in its own process. */
@RunWith(RobolectricTestRunner.class)
public abstract class NotificationTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Every listener callback appends one "kind type" string, so tests compare actions.toString()
     * with strings such as "[link temp_change_push]".
     */
    final List<String> actions = new ArrayList<>();
    CityWeatherManager manager;
    /**
     * Built in setup from the queued start intent; tests read its currentWeather and its
     * foreground notification.
     */
    NotificationService service;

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
        // The SDK keeps its first application; the alert hash an earlier test stored there would
        // mark the same alert as already shown.
        SDKContext.getContext().getSharedPreferences("__sdk_weather_data_worring_infos", Context.MODE_PRIVATE).edit().clear().commit();
        ReplacementServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Every provider gets the same fix, so whichever provider the code asks reports Paris.
        for (String provider : locationManager.getAllProviders()) {
            Location fix = new Location(provider);
            fix.setLatitude(48.8566);
            fix.setLongitude(2.3522);
            shadowOf(locationManager).setLastKnownLocation(provider, fix);
        }
        manager = SDKContext.getInstance().getCityWeatherManager();
        manager.setCurrentCityWeatherSync(manager.getCityWeathersByIdSync(0));
        ReportPushInitializer.setReportActivity(android.app.Activity.class);
        // Under Robolectric the service intent is only recorded, and the service object is created
        // from it further down.
        NotificationServiceStarter.startServices(app);
        PopManager.getInstance().init(app, listener);
        Intent started = shadowOf(app).getNextStartedService();
        // create() and then startCommand with flags 0 and start id 1 run onCreate and
        // onStartCommand in that order.
        service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1).get();
    }

    /**
     * Sets a static field through reflection with a null receiver; getDeclaredField finds only
     * fields declared on type itself, and a wrong name throws NoSuchFieldException, which fails
     * setup.
     */
    private static void reset(Class<?> type, String name, Object value) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Throws NullPointerException if id is absent under root, or ClassCastException if the view is
     * not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        idleUntil(done, 20000);
    }

    /**
     * The condition is checked before each pass, so nothing runs if it already holds. Each pass
     * runs the main looper's pending tasks and then sleeps 20 ms so worker threads can post
     * results. On timeout the method just returns, and callers assert the state themselves.
     */
    void idleUntil(java.util.concurrent.Callable<Boolean> done, long timeout) throws Exception {
        long end = System.currentTimeMillis() + timeout;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts under id in every window the pops added. */
    List<String> popped(int id) {
        List<String> texts = new ArrayList<>();
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Windows without a TextView under id are skipped, so an empty list means that no added
        // window had one.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (window.findViewById(id) instanceof TextView) {
                texts.add(text(window, id));
            }
        }
        return texts;
    }

    /** Stores the changed weather through the provider, which tells the SDK's observers. */
    void storeWeather(CityWeather city) {
        new SDKContentProvider.ContentProviderHelper(app).updateCityWeather(app, city, false, true, false);
    }

    CityWeather updateWeather() throws Exception {
        // The forced update fetches from the replacement server. The wait then needs both the
        // service's current weather and the warning notification under id 25378.
        manager.updateCityWeatherSync(manager.getCurrentCityWeatherSync(), true);
        idleUntil(() -> service.currentWeather != null && shadowOf(nm).getNotification(25378) != null);
        // The city is read again after the update, so the caller gets the one the manager now
        // holds as current.
        return manager.getCurrentCityWeatherSync();
    }

}
