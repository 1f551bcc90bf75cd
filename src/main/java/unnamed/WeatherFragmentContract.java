/*
 * Declares the two sides of the weather screen: WeatherFragment implements WeatherView and calls
 * WeatherPresenter to load and refresh weather, the city list and the background, and to
 * unregister observers.
 */
package unnamed;

import android.content.Context;

public class WeatherFragmentContract {

    interface WeatherPresenter extends Detachable<WeatherView> {

        void loadWeather(Context context);

        void refreshWeather(Context context);

        void loadCityList(Context context);

        void loadBackground(Context context);

        /**
         * WeatherFragment calls unregisterUnitObserver and then unregisterCityObserver when it is destroyed.
         */
        void unregisterCityObserver(Context context);

        void unregisterUnitObserver(Context context);


    }

    interface WeatherView extends MvpView {

        void showWeather(CityWeather cityWeather);

        void showError(CityWeather cityWeather,String result);

        /**
         * WeatherFragment's version hides the refresh indicator and puts the screen into its
         * loading state.
         */
        void showWeatherData(CityWeather cityWeather);


        void hideRefreshing();
    }
}
