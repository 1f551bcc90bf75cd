/*
 * Implements each CityWeatherObserver callback with an empty body, so a subclass overrides only
 * the ones it needs.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import java.util.List;

public abstract class CityWeatherAdapter implements CityWeatherManager.CityWeatherObserver {
    @Override
    public boolean shouldHandleCityWeather(Context context, CityWeather data) {
        // Answers false for every city unless a subclass overrides it.
        return false;
    }

    @Override
    public void onCityWeatherChanged(Context context, List<CityWeather> list, int oldIndex, int newIndex, CityWeather data) {

    }

    @Override
    public void onCityWeatherAdded(Context context, List<CityWeather> list, int newIndex, CityWeather data) {

    }

    @Override
    public void onCityWeatherRemoved(Context context, List<CityWeather> list, int oldIndex, CityWeather data) {

    }
}
