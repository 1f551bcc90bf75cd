/*
 * Asks the SDK's city weather manager for the current city's weather and pushes a loaded result to
 * the attached view from the callback. Current conditions are shown first, then either the hourly
 * list or the empty state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.util.List;

public class CityWeatherPresenter extends AttachableHolder<CityWeatherContract.View2> implements CityWeatherContract.Presenter {
    @Override
    public void loadWeather() {
        SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeather(new ResultCallback<CityWeather>() {
            @Override
            public void onResult(Context context, int code, CityWeather cityWeather, Bundle bundle) {
                // The view may have detached before the asynchronous result arrives, so the result
                // is dropped when no view is attached.
                if (getAttached() == null) {
                    return;
                }
                // A null or unloaded result leaves the view unchanged, so showEmpty is reached
                // only for loaded weather that has no hourly entries.
                if (cityWeather != null && cityWeather.weather.isLoaded) {
                    getAttached().showCurrentWeather(cityWeather.weather);

                    List<WeatherInfo.HourlyForecast> hourlyForecast = cityWeather.weather.hourlyForecasts;
                    if (hourlyForecast != null && hourlyForecast.size() > 0) {
                        getAttached().showDailyForecast(hourlyForecast);
                    } else {
                        getAttached().showEmpty();
                    }
                }
            }
        });
    }
}
