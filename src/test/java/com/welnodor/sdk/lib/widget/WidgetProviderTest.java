/*
 * Drives the home screen weather widget through Robolectric's app widget shadow. The first test
 * stores a city, makes it current, refreshes its weather from the replacement server and fixes the
 * pressure and distance units. It then sends the update broadcast and compares each widget text
 * with the stored weather and the raw server values. The second test covers the widget's
 * lifecycle: placing the first widget adds one per-minute task to the ticker, a time tick
 * refreshes the view, a tap starts the home screen through an immutable pending intent, and
 * deleting the widget removes the task. The third test opens the how-to-add screen and follows its
 * guide link.
 */
package com.welnodor.sdk.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.lib.common_library.ScreenCities;
import com.welnodor.sdk.lib.common_library.home.HomeActivity;
import com.welnodor.sdk.lib.common_library.weather5.MyApplication;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import replacement.ReplacementServer;
import unnamed.CityLocation;
import unnamed.CityWeather;
import unnamed.TickerManager;
import unnamed.WeatherInfo;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the shown text of the TextView with the given id under the given root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void placedWidgetShowsTheCurrentCityWeatherOnUpdate() throws Exception {
        ReplacementServer.start();
        CityWeatherManager manager = SDKContext.getInstance().getCityWeatherManager();
        CityLocation location = new CityLocation(app);
        location.cityName = location.showName = location.longName = "Lisbon";
        location.lat = 38.72;
        location.lng = -9.14;
        // The returned record, not the location, is what becomes the current city.
        CityWeather lisbon = manager.addCityWeatherSync(location);
        manager.setCurrentCityWeatherSync(lisbon);
        // The refresh runs synchronously, so the weather is present before the widget is drawn.
        manager.updateCityWeatherSync(manager.getCurrentCityWeatherSync(), true);

        // Fixing the units makes the expected pressure and visibility strings below predictable.
        WeatherDataUnitManager.getInstance().setPresUnit(WeatherDataUnitManager.PRES_UNIT_HPA);
        WeatherDataUnitManager.getInstance().setDistanceUnit(WeatherDataUnitManager.DISTANCE_UNIT_KM);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget returns the new widget id, which the update broadcast then lists.
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        // the system's update broadcast; with no theme app installed the app is its own widget theme
        new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));

        // The current city is read again after the update so the expected values match what the
        // widget drew.
        CityWeather city = manager.getCurrentCityWeatherSync();
        View widget = widgets.getViewFor(id);
        assertEquals("Lisbon", text(widget, R.id.address));
        // High and low come from the day part of the first daily forecast, each with a degree sign
        // added.
        WeatherInfo.LifeIndex today = city.weather.dailyForecasts.get(0).dayIndex;
        assertEquals(today.getHighTemp(app) + "°", text(widget, R.id.high));
        assertEquals(today.getLowTemp(app) + "°", text(widget, R.id.low));
        assertEquals(city.weather.current.getWeatherName(app), text(widget, R.id.condition));
        assertNotNull(((ImageView) widget.findViewById(R.id.temp2_image)).getDrawable());
        // The server sends tenths of hPa and metres.
        JSONObject server = ScreenCities.server(38.72, -9.14).getJSONObject("cc");
        // The server pressure is divided by 10 as a float, so a value of 10132 shows as the
        // decimal format of 1013.2, followed by a tab and hPa.
        assertEquals(WeatherInfo.decimalFormat.format(server.getInt("p") / 10f) + "\thPa", text(widget, R.id.pressure));
        assertEquals(server.getInt("td") + "°", text(widget, R.id.dew_point));
        // Visibility is divided as ints, so 10500 metres truncates to 10 before formatting,
        // followed by Km.
        assertEquals(WeatherInfo.decimalFormat.format(server.getInt("v") / 1000) + " Km", text(widget, R.id.visibility));
    }

    @Test
    @Config(application = MyApplication.class)
    public void theFirstPlacedWidgetStartsTheMinuteRefreshAndRemovingTheLastStopsIt() throws Exception {
        // Makes Lisbon the current city for this test's application.
        ScreenCities.current("Lisbon", 38.72, -9.14);
        // The ticker's task list is shared, and the waits below read it live.
        List<TickerManager.UpdateTask> tasks = TickerManager.getInstance(app).tasks;
        int before = tasks.size();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        // The task is added asynchronously, so the test waits until the count has grown by exactly
        // one.
        ScreenCities.idleUntil(() -> tasks.size() == before + 1);
        assertEquals(before + 1, tasks.size());

        // A system time tick triggers the refresh that writes the city name into the widget.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ScreenCities.idleUntil(() -> "Lisbon".equals(text(widgets.getViewFor(id), R.id.address)));
        assertEquals("Lisbon", text(widgets.getViewFor(id), R.id.address));
        // A tap on the widget opens the app's main screen.
        widgets.getViewFor(id).findViewById(R.id.widgetlayout).performClick();
        // The click starts an activity, and the intent it used is resolved to the class that
        // handles it.
        Intent tap = shadowOf(app).getNextStartedActivity();
        // Further on, FLAG_NO_CREATE returns an existing matching pending intent or null, so a
        // non-null result proves that one with request code 753 was created.
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(tap, 0).activityInfo.name);
        // Its PendingIntent is immutable, as the manifest's target SDK requires.
        assertNotNull(PendingIntent.getActivity(app, 753, tap, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));

        // the host removes the widget, then the system tells the provider
        Field infos = ShadowAppWidgetManager.class.getDeclaredField("widgetInfos");
        // The shadow's widget map is private; removing the id makes the manager report no widgets
        // left when the provider handles the delete.
        infos.setAccessible(true);
        ((Map<?, ?>) infos.get(widgets)).remove(id);
        new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // The task is removed off the test thread, so the count is awaited back to its starting
        // value.
        ScreenCities.idleUntil(() -> tasks.size() == before);
        assertEquals(before, tasks.size());
    }

    @Test
    public void howToAddScreenShowsThePreviewsAndOpensTheGuideForThisPhone() {
        // setup runs the activity through create, start and resume.
        HowToAddWidgetActivity activity = Robolectric.buildActivity(HowToAddWidgetActivity.class).setup().get();
        assertTrue(((ImageView) activity.findViewById(R.id.image_preview_4_2_normal_clock)).getDrawable() instanceof BitmapDrawable);
        activity.findViewById(R.id.how_to_use_widget).performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertEquals(app.getPackageName(), guide.getData().getQueryParameter("pkg"));
        // The phone parameter is the device brand in lower case with spaces removed.
        assertEquals(Build.BRAND.toLowerCase().replace(" ", ""), guide.getData().getQueryParameter("phone"));
    }
}
