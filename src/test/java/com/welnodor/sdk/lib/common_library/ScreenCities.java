package com.welnodor.sdk.lib.common_library;

import android.content.Context;
import android.os.Looper;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import replacement.ReplacementServer;
import unnamed.CityLocation;
import unnamed.CityWeather;

/** Test side: a city whose weather the replacement server computed, made the current city. */
public class ScreenCities {
    public static CityWeather current(String name, double lat, double lng) throws Exception {
        ReplacementServer.start();
        Context context = RuntimeEnvironment.getApplication();
        CityLocation location = new CityLocation(context);
        location.cityName = location.showName = location.longName = name;
        location.lat = lat;
        location.lng = lng;
        CityWeatherManager manager = SDKContext.getInstance().getCityWeatherManager();
        CityWeather city = manager.addCityWeatherSync(location);
        city = manager.updateCityWeatherSync(city, true);
        manager.setCurrentCityWeatherSync(city);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return manager.getCurrentCityWeatherSync();
    }

    /** The replacement server's own answer for the place, to check the shown values against. */
    public static JSONObject server(double lat, double lng) throws Exception {
        try (InputStream in = new URL("http://data.example/api/v1/weather?lat=" + lat + "&lon=" + lng).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper until the condition holds, for answers that come from a worker thread. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
