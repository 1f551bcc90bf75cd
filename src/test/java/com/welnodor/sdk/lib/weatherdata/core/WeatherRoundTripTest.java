/*
 * Builds a city weather record in memory, stores it through the SDK's city weather manager and
 * reads it back by the id the store assigned, checking that nothing is lost on the way. The write
 * and the read both run synchronously on the test thread, so the read can follow directly. The
 * check works at two levels: first the whole weather data of a middleware built from each record,
 * then single fields of several kinds (a float, a string code, a nested air quality value, a daily
 * forecast, the alert text and the city name).
 */
package com.welnodor.sdk.lib.weatherdata.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.welnodor.sdk.lib.weatherdata.core.db.CityWeatherMiddleware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CityLocation;
import unnamed.CityWeather;
import unnamed.WeatherInfo;

@RunWith(RobolectricTestRunner.class)
public class WeatherRoundTripTest {
    @Test
    public void weatherStoredInTheProviderReadsBackUnchanged() {
        Context context = RuntimeEnvironment.getApplication();
        CityLocation location = new CityLocation(context);
        location.cityName = "Tokyo";
        location.lat = 35.6762;
        location.lng = 139.6503;
        // The weather object inside the new city record is filled in place; nothing is assigned
        // back to the record.
        CityWeather city = new CityWeather(location);
        WeatherInfo weather = city.weather;
        weather.isLoaded = true;
        weather.lastUpdateTime = 1700000000000L;
        weather.current.temperature = 21;
        weather.current.windSpeed = 12.5f;
        weather.current.humidity = "64";
        weather.current.forecastCode = "d210";
        weather.current.airQuality.aqi = 42;
        weather.current.airQuality.normal.pm25 = 17.5f;
        WeatherInfo.DailyForecast day = new WeatherInfo.DailyForecast(context);
        day.date = "2026-12-16";
        day.dayIndex.highTemp = 24;
        day.moonriseText = "06:51";
        weather.dailyForecasts.add(day);
        WeatherInfo.HourlyForecast hour = new WeatherInfo.HourlyForecast(context);
        hour.timeText = "13:00";
        hour.temperature = 22;
        weather.hourlyForecasts.add(hour);
        weather.alertInfo.type = "Heat";
        weather.alertInfo.grade = "O";
        weather.alertInfo.content = "Hot afternoon";

        // The returned record carries the cityId under which it was stored, and the read uses that
        // id rather than the original object.
        CityWeather stored = SDKContext.getInstance().getCityWeatherManager().addCityWeatherSync(city);
        CityWeather read = SDKContext.getInstance().getCityWeatherManager().getCityWeathersByIdSync(stored.cityId);

        // Wrapping both records the same way makes the equality check cover every field the
        // middleware carries over, not just the ones asserted below.
        assertEquals(new CityWeatherMiddleware(context, stored).weatherData, new CityWeatherMiddleware(context, read).weatherData);
        assertEquals(12.5f, read.weather.current.windSpeed, 0f);
        assertEquals("d210", read.weather.current.forecastCode);
        assertEquals(17.5f, read.weather.current.airQuality.normal.pm25, 0f);
        assertEquals(24, read.weather.dailyForecasts.get(0).dayIndex.highTemp);
        assertEquals("Hot afternoon", read.weather.alertInfo.content);
        assertEquals("Tokyo", read.location.cityName);
    }
}
