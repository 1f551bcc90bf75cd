/*
 * Runs weather updates against ReplacementServer, started before each test. The stored WeatherInfo
 * is compared with JSON the test fetches itself from the same server for Paris's coordinates. The
 * first test updates Paris and checks current conditions, the hourly and daily forecasts, air
 * quality and the alert. The second test gives the device a network location fix, runs
 * SDKContext.init, and waits for both progress codes and for Paris's weather to load.
 */
package com.welnodor.sdk.lib.weatherdata.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import replacement.ReplacementServer;
import unnamed.CityLocation;
import unnamed.CityWeather;
import unnamed.WeatherInfo;

@RunWith(RobolectricTestRunner.class)
public class WeatherRefreshTest {
    private CityWeatherManager manager;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before the SDK makes any request.
        ReplacementServer.start();
        manager = SDKContext.getInstance().getCityWeatherManager();
    }

    private CityWeather addParis() {
        CityLocation location = new CityLocation(RuntimeEnvironment.getApplication());
        location.cityName = location.showName = location.longName = "Paris";
        location.lat = 48.8566;
        location.lng = 2.3522;
        return manager.addCityWeatherSync(location);
    }

    /**
     * Reads the whole response as UTF-8 and parses it as one JSON object.
     */
    private static JSONObject get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void cityUpdateStoresTheServersWeatherWithAirQualityAndAlert() throws Exception {
        CityWeather paris = addParis();
        AsyncResult<CityWeather> updated = new AsyncResult<>();
        manager.updateCityWeather(paris, true, updated);
        assertEquals(-1, updated.await().code);

        WeatherInfo info = manager.getCityWeathersByIdSync(paris.cityId).weather;
        // Same coordinates as the Paris city, with English text and warnings requested; cc holds
        // current conditions, fch the hourly and fcd the daily forecasts.
        JSONObject server = get("http://data.example/api/v1/weather?lat=48.8566&lon=2.3522&lang=en&warning=1");
        JSONObject aqi = get("http://aqi.example/query.php?lat=48.8566&lng=2.3522").getJSONObject("data");
        assertTrue(info.isLoaded);
        assertEquals("Paris", info.current.station);
        assertEquals(server.getJSONObject("cc").getInt("t"), info.current.temperature, 0);
        assertEquals(server.getJSONObject("cc").getString("rh"), info.current.humidity);
        // The stored forecast keeps 24 hours and 7 days; index 5 is compared field by field with
        // the server's temperature and icon code.
        assertEquals(24, info.hourlyForecasts.size());
        assertEquals(server.getJSONArray("fch").getJSONObject(5).getInt("t"), info.hourlyForecasts.get(5).temperature);
        assertEquals(server.getJSONArray("fch").getJSONObject(5).getString("s"), info.hourlyForecasts.get(5).iconCode);
        assertEquals(7, info.dailyForecasts.size());
        WeatherInfo.DailyForecast today = info.dailyForecasts.get(0);
        assertEquals(server.getJSONArray("fcd").getJSONObject(0).getInt("tx"), today.dayIndex.highTemp);
        assertEquals(server.getJSONArray("fcd").getJSONObject(0).getInt("tn"), today.dayIndex.lowTemp);
        assertEquals(server.getJSONArray("fcd").getJSONObject(0).getString("rise"), today.moonriseText);
        // The stored delay equals today's sunset time minus its sunrise time.
        assertEquals(today.sunsetStamp - today.sunriseStamp, info.current.sunriseDelayMillis);
        assertEquals(aqi.getInt("aqi"), info.current.airQuality.aqi, 0);
        // Air quality comes from a second server, and pm25 is compared within 0.001.
        assertEquals(aqi.getJSONObject("detail_density").getDouble("pm25"), info.current.airQuality.density.pm25, 1e-3);
        JSONObject warning = server.getJSONObject("warning");
        assertEquals(warning.getString("fs0"), info.alertInfo.grade);
        assertEquals(warning.getString("f1"), info.alertInfo.number);
        assertEquals(warning.getString("text"), info.alertInfo.content);
        // The server's city id is kept with the city's coordinate.
        assertTrue(manager.getCityWeathersByIdSync(paris.cityId).location.matchCityId(null) > 0);
    }

    @Test
    public void initLocatesTheDefaultCityAndRefreshesCitiesWithoutWeather() throws Exception {
        // The SDK keeps the application it started with; the device is set up on that one.
        Application app = (Application) SDKContext.getContext();
        // The SDK needs coarse location permission to read the fix below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(52.51);
        fix.setLongitude(13.39);
        // A last known network fix at 52.51, 13.39 is what the default city is resolved from.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        CityWeather paris = addParis();

        List<Integer> progress = new CopyOnWriteArrayList<>();
        // The callback only records each progress code in order.
        SDKContext.getInstance().init((context, code, result, extra) -> progress.add(code));
        // Waits up to 400 rounds of 50 ms, about 20 seconds, until code 775 has arrived and
        // Paris's weather is loaded.
        for (int i = 0; i < 400 && (!progress.contains(775) || !manager.getCityWeathersByIdSync(paris.cityId).weather.isLoaded); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Exactly two codes are reported, 774 and then 775.
        assertEquals(List.of(774, 775), progress);
        // The default city at id 0 takes its name from the located position.
        assertEquals("Berlin", manager.getCityWeathersByIdSync(0).location.cityName);
        WeatherInfo info = manager.getCityWeathersByIdSync(paris.cityId).weather;
        JSONObject server = get("http://data.example/api/v1/weather?lat=48.8566&lon=2.3522&lang=en&warning=1");
        // Paris was added without weather, and init's refresh filled it with the server's current
        // temperature.
        assertEquals(server.getJSONObject("cc").getInt("t"), info.current.temperature, 0);
    }
}
