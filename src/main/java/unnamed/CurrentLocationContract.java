/*
 * Defines the view and presenter sides for showing the current location's city weather.
 */
package unnamed;

public class CurrentLocationContract {
    public interface View extends MvpView {
        void showCurrentLocation(CityWeather cityWeather);
    }

    public interface Presenter extends Detachable<View> {
        void loadCurrentLocation();
    }
}
