/*
 * Checks the daily forecast list for Oslo. The list must hold one row per stored day plus an ad
 * card at position 2, and show the first day's condition and its pressure in hPa. Later days must
 * sit one row down past the card. A one-day list must hold no card.
 */
package com.welnodor.sdk.lib.common_library.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.common_library.R;
import com.welnodor.sdk.lib.common_library.ScreenCities;
import com.welnodor.sdk.lib.common_library.ad.LwpAdCardView;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CityWeather;
import unnamed.WeatherInfo;

@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest {
    @Test
    public void listsEachForecastDayWithTheAdCardThird() throws Exception {
        CityWeather city = ScreenCities.current("Oslo", 59.9139, 10.7522);
        // The server's first daily entry is used to derive the expected pressure.
        JSONObject server = ScreenCities.server(59.9139, 10.7522).getJSONArray("fcd").getJSONObject(0);
        WeatherDataUnitManager.getInstance().setPresUnit(WeatherDataUnitManager.PRES_UNIT_HPA);
        DailyActivity activity = Robolectric.buildActivity(DailyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_daily);
        ScreenCities.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        // The tall layout lets the rows get view holders, so positions can be read directly.
        list.layout(0, 0, 1080, 20000);

        assertEquals(city.weather.dailyForecasts.size() + 1, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView instanceof LwpAdCardView);
        WeatherInfo.DailyForecast first = city.weather.dailyForecasts.get(0);
        TextView condition = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_condition);
        assertEquals(first.dayIndex.getConditionText(activity), condition.getText().toString());
        // The server's daily pressure is in tenths of mmHg; the stored day keeps whole hPa.
        TextView pressure = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_rain);
        // Example: p = 7600 gives 7600 × 0.1333 = 1013.08 in float, which the int cast truncates
        // to 1013 before the shared decimal format is applied.
        assertEquals(WeatherInfo.decimalFormat.format((int) (server.getInt("p") * 0.1333f)) + "hPa", pressure.getText().toString());
        TextView date = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_date);
        // Position 3 holds the day at index 2, shifted down one row by the ad card; startsWith
        // allows for text after the date.
        assertTrue(date.getText().toString().startsWith(city.weather.dailyForecasts.get(2).getDate(activity)));

        // A single forecast day leaves no room for the ad card.
        activity.showCityItems(city.weather.dailyForecasts.subList(0, 1));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
