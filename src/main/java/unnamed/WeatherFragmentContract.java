package unnamed;

import android.content.Context;

/**
 * Contract between WeatherFragment and its presenter.
 */
public class WeatherFragmentContract {

    interface WeatherPresenter extends Detachable<WeatherView> {

        void loadWeather(Context context);

        void refreshWeather(Context context);

        void loadCityList(Context context);

        void loadBackground(Context context);

        /**
         * WeatherFragment calls pausePolling and then resumePolling when it is destroyed.
         */
        void resumePolling(Context context);

        void pausePolling(Context context);


    }

    /**
     * showWeatherData resets the screen to loading; showWeather fills it in.
     */
    interface WeatherView extends MvpView {

        void showWeather(CityWeather cityWeather);

        void showError(CityWeather cityWeather,String result);

        void showWeatherData(CityWeather cityWeather);


        void hideRefreshing();
    }
}
