/*
 * Defines the two sides of the city-editing screen. The presenter loads, searches, adds, deletes
 * and selects cities and reports back through the view's list, loading, message and finishEditing
 * callbacks.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

public class CityEditContract {

    public interface View extends MvpView {
        void showCityList(@NonNull List<CityWeather> list);

        void showCity(CityWeather city);

        void hideLoading();

        void showLoading();

        /**
         * Takes a string resource id rather than text, so the view resolves the string itself.
         */
        void showMessage(int textId);

        void showSearchResults(@NonNull List<CityLocation> list);

        /**
         * Called once an add or a select has finished, which closes the editing flow.
         */
        void finishEditing();
    }

    public interface Presenter extends Detachable<View> {
        void loadCityList();

        void loadCurrentCity();

        /**
         * Search requests start here; cancelSearch makes any result still pending be dropped.
         */
        void searchCity(Context context, String charSequence);

        void cancelSearch();

        void deleteCity(CityWeather cityWeather);

        void addCity(CityLocation cityLocation);

        void selectCity(CityWeather cityWeather);

        /**
         * Checks whether a searched location already appears in a saved list, so it needs no
         * attached view.
         */
        boolean containsCity(List<CityWeather> list, CityLocation cityLocation);
    }
}
