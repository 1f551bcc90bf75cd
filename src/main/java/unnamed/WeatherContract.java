/*
 * Defines what a weather presenter tells the home view (refresh state, placeholder, message,
 * weather) and what the view asks of the presenter: loading, refreshing, and paired register and
 * unregister calls for the city and unit observers.
 */
package unnamed;

import android.content.Context;

public class WeatherContract {

    interface WeatherView extends MvpView {

        void showRefreshing();

        void hideRefreshing();

        void showCachedWeather(CityWeather cityWeather);
        
        void showWeatherMessage(CityWeather cityWeather, String message);

        void showWeather(CityWeather cityWeather);
    }

    interface WeatherPresenter extends Detachable<WeatherView> {
        void loadWeather(Context context);

        void refreshWeather(Context context);

        void registerCityObserver(Context context);

        void unregisterCityObserver(Context context);

        void registerUnitObserver(Context context);

        void unregisterUnitObserver(Context context);
    }
}
