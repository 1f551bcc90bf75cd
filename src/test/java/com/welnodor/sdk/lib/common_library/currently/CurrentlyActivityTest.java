package com.welnodor.sdk.lib.common_library.currently;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welnodor.sdk.lib.common_library.R;
import com.welnodor.sdk.lib.common_library.ScreenCities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CityWeather;
import unnamed.TemperatureUnit;

@RunWith(RobolectricTestRunner.class)
public class CurrentlyActivityTest {
    @Test
    public void showsTheCurrentCitysReadingsFromTheServer() throws Exception {
        CityWeather city = ScreenCities.current("Paris", 48.8566, 2.3522);
        assertTrue(city.weather.isLoaded);

        CurrentlyActivity activity = Robolectric.buildActivity(CurrentlyActivity.class).setup().get();
        ScreenCities.idleUntil(() -> ((TextView) activity.findViewById(R.id.tv_temperature)).length() > 0);

        String expected = city.weather.current.getDewPointText(activity) + TemperatureUnit.getTemperatureSymbol(activity);
        assertEquals(expected, ((TextView) activity.findViewById(R.id.tv_temperature)).getText().toString());
        assertEquals(city.weather.current.getUvText(activity), ((TextView) activity.findViewById(R.id.tv_description)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.currently_title),
                ((TextView) activity.findViewById(R.id.view_title)).getText().toString());
    }
}
