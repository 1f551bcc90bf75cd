package com.welnodor.sdk.lib.common_library.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.common_library.R;
import com.welnodor.sdk.lib.common_library.ScreenCities;
import com.welnodor.sdk.lib.common_library.ad.LwpAdCardView;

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
        DailyActivity activity = Robolectric.buildActivity(DailyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_daily);
        ScreenCities.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);

        assertEquals(city.weather.dailyForecasts.size() + 1, list.getAdapter().getItemCount());
        assertTrue(list.findViewHolderForAdapterPosition(2).itemView instanceof LwpAdCardView);
        WeatherInfo.DailyForecast first = city.weather.dailyForecasts.get(0);
        TextView condition = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_condition);
        assertEquals(first.dayIndex.getLevelText(activity), condition.getText().toString());
        TextView date = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_date);
        assertTrue(date.getText().toString().startsWith(city.weather.dailyForecasts.get(2).getDate(activity)));
    }
}
