/*
 * Checks the current conditions screen for Paris against the replacement server's "cc" reading:
 * the temperature in °C, the wind converted to miles per hour, the UV text and the title.
 */
package com.welnodor.sdk.lib.common_library.currently;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welnodor.sdk.lib.common_library.R;
import com.welnodor.sdk.lib.common_library.ScreenCities;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CityWeather;

@RunWith(RobolectricTestRunner.class)
public class CurrentlyActivityTest {
    @Test
    public void showsTheCurrentCitysReadingsFromTheServer() throws Exception {
        CityWeather city = ScreenCities.current("Paris", 48.8566, 2.3522);
        assertTrue(city.weather.isLoaded);
        JSONObject server = ScreenCities.server(48.8566, 2.3522).getJSONObject("cc");
        // The unit is set before the activity is built, so the first render already uses mph.
        WeatherDataUnitManager.getInstance().setSpeedUnit(WeatherDataUnitManager.SPEED_UNIT_MPH);

        CurrentlyActivity activity = Robolectric.buildActivity(CurrentlyActivity.class).setup().get();
        // The readings are filled in after the activity starts, so the main looper is run until
        // the temperature text has content.
        ScreenCities.idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_temperature)).length() > 0);

        // The server sends °C and m/s.
        assertEquals(server.getInt("t") + "℃", ((TextView) activity.findViewById(R.id.tv_temperature)).getText().toString());
        // m/s × 3.6 gives km/h, and ÷ 1.609344 gives mph; for 5 m/s that is 18 km/h, then 11.18,
        // rounded to "11mph".
        assertEquals(Math.round(server.getDouble("ws") * 3.6 / 1.609344) + "mph",
                ((TextView) activity.findViewById(R.id.tv_details)).getText().toString());
        assertEquals(city.weather.current.getUvText(activity), ((TextView) activity.findViewById(R.id.tv_description)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.currently_title),
                ((TextView) activity.findViewById(R.id.view_title)).getText().toString());
    }
}
