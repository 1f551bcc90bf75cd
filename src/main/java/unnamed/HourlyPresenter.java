package unnamed;

import android.content.Context;

import java.util.List;

public class HourlyPresenter extends AttachableHolder<HourlyContract.View2> implements HourlyContract.Presenter {
    private int paddingPx;
    private float pixelsPerUnit;
    /**
     * Reset to MAX_VALUE at the start of each updateChart call, so it holds the minimum of the
     * latest forecasts.
     */
    private int minValue = Integer.MAX_VALUE;

    public void updateChart(Context context, CityWeather cityWeather) {

        List<WeatherInfo.DailyForecast> dailyForecasts = cityWeather.weather.dailyForecasts;
        if (dailyForecasts.size() <= 6) {
            dailyForecasts.size();
        }

        paddingPx = DisplayUtils.dp2px(context, 15f);


        int maxValue = Integer.MIN_VALUE;
        minValue = Integer.MAX_VALUE;
        for (int i = 0; i < dailyForecasts.size(); i++) {
            WeatherInfo.DailyForecast dailyForecast = dailyForecasts.get(i);
            if (dailyForecast.dayIndex.highTemp > maxValue) {
                maxValue = dailyForecast.dayIndex.highTemp;
            }

            if (dailyForecast.dayIndex.lowTemp < minValue) {
                minValue = dailyForecast.dayIndex.lowTemp;
            }
        }

        int heightPx = DisplayUtils.dp2px(context, 50f);


        // If max and min are equal, a range of one unit is used to keep the scale finite.
        pixelsPerUnit = heightPx * 1.0f / Math.max(1, maxValue - minValue);


        if (getAttached() != null) {
            getAttached().showHourlyForecast(dailyForecasts);
        }
    }

    /**
     * updateChart must run first. y is the height above the minimum plus padding: with min 10,
     * scale 5 and padding 45, a value of 14 gives 65.
     */
    public int getYForValue(int temperatureC) {
        int y = Math.round((temperatureC - minValue) * pixelsPerUnit + paddingPx);

        return y;

    }

}
