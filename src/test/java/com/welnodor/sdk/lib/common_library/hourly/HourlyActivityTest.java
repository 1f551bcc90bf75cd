/*
 * Opens HourlyActivity for a current city set up by ScreenCities and checks that its list holds
 * one row per hourly forecast plus one more row. It also checks that row text follows forecast
 * order shifted by that row. The list is measured and laid out by hand because
 * findViewHolderForAdapterPosition returns null for positions that have no bound view.
 */
package com.welnodor.sdk.lib.common_library.hourly;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.common_library.R;
import com.welnodor.sdk.lib.common_library.ScreenCities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CityWeather;

@RunWith(RobolectricTestRunner.class)
public class HourlyActivityTest {
    @Test
    public void listsEachForecastHourAroundTheAdRow() throws Exception {
        CityWeather city = ScreenCities.current("Oslo", 59.9139, 10.7522);
        HourlyActivity activity = Robolectric.buildActivity(HourlyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.daily_recyclerview);
        ScreenCities.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        // A 20000 px tall layout is enough to bind position 3.
        list.layout(0, 0, 1080, 20000);

        // The list has one extra row beyond the forecast count.
        assertEquals(city.weather.hourlyForecasts.size() + 1, list.getAdapter().getItemCount());
        TextView time = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.weather_text);
        // Adapter position 3 shows forecast 2, so exactly one extra row sits before position 3.
        assertEquals(city.weather.hourlyForecasts.get(2).getTimeText(activity), time.getText().toString());
    }
}
