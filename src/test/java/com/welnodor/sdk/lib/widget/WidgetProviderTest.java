package com.welnodor.sdk.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import replacement.ReplacementServer;
import unnamed.CityLocation;
import unnamed.CityWeather;
import unnamed.WeatherInfo;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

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
        CityWeather lisbon = manager.addCityWeatherSync(location);
        manager.setCurrentCityWeatherSync(lisbon);
        manager.updateCityWeatherSync(manager.getCurrentCityWeatherSync(), true);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_layout);
        // the system's update broadcast; with no theme app installed the app is its own widget theme
        new WidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));

        CityWeather city = manager.getCurrentCityWeatherSync();
        View widget = widgets.getViewFor(id);
        assertEquals("Lisbon", text(widget, R.id.address));
        WeatherInfo.LifeIndex today = city.weather.dailyForecasts.get(0).dayIndex;
        assertEquals(today.getLevel(app) + "°", text(widget, R.id.high));
        assertEquals(today.getSecondLevel(app) + "°", text(widget, R.id.low));
        assertEquals(city.weather.current.getWeatherName(app), text(widget, R.id.condition));
        assertNotNull(((ImageView) widget.findViewById(R.id.temp2_image)).getDrawable());
    }
}
