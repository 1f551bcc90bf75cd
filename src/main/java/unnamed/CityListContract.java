/*
 * Defines the view and presenter sides of the city weather list. The presenter's loadCities feeds
 * the view the weather details, the daily forecast list, and a hideLoading call.
 */
package unnamed;

import java.util.List;

public class CityListContract {
    public interface View extends MvpView {
        /***
         * 天气详情
         * */
        void showCityDetail(WeatherInfo weatherInfo);

        /***
         * 日预报
         * */
        void showCityItems(List<WeatherInfo.DailyForecast> dailyForecastList);

        /**
         * Gives the presenter a way to clear the loading state after a load.
         */
        void hideLoading();
    }


    public interface Presenter extends Detachable<View> {
        void loadCities();
    }
}
