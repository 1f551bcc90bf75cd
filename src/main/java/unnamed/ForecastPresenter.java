/*
 * Reads the current city's weather once and hands its details and daily forecast list to an
 * attached city list view. Nothing is shown when the view is detached, the result is null or the
 * weather is not loaded.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.util.List;

public class ForecastPresenter extends AttachableHolder<CityListContract.View> implements CityListContract.Presenter {

    @Override
    public void loadCities() {
        SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeather(new ResultCallback<CityWeather>() {
            @Override
            public void onResult(Context context, int errorCode, CityWeather weather, Bundle params) {
                if (getAttached() == null || weather == null) {
                    return;
                }
                if (!weather.weather.isLoaded) {
                    return;
                }
                getAttached().showCityDetail(weather.weather);
                List<WeatherInfo.DailyForecast> items = weather.weather.dailyForecasts;
                // A missing or empty forecast list only hides the loading indicator, after the
                // city detail has already been shown.
                if (items == null || items.size() <= 0) {
                    getAttached().hideLoading();
                    return;
                }
                getAttached().showCityItems(items);
            }
        });
    }
}
