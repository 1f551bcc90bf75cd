/*
 * Drives the city-editing screen. It reads and changes saved cities through CityWeatherManager,
 * looks up locations through CityDataSource, and passes each result to the view only while a view
 * is still attached. Adding a city makes it the current city before editing finishes; selecting a
 * city does the same with an existing one. Deleting the current city first moves "current" to the
 * location city and then reloads the list. Each search tags its request with a fresh Bundle, so a
 * later search or cancelSearch makes the callbacks of earlier requests return without doing
 * anything, and each completed search sends a statistics event.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.weatherdata.core.module.city.CityDataSource;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every call except containsCity relies on cityWeatherManager, which attachView assigns, so
 * attachView must run first.
 */
public class CityEditPresenter extends AttachableHolder<CityEditContract.View> implements CityEditContract.Presenter {
    public CityWeatherManager cityWeatherManager;
    /**
     * Marks the latest search request. searchCity replaces it on every call and cancelSearch sets
     * it to null; callbacks compare it by identity to decide whether they are still current.
     */
    public Bundle searchParams;
    /**
     * A single map shared by every search. It is cleared at the start of each handled result, so
     * it only holds the latest error. 10 is just its starting capacity.
     */
    public Map<String, String> errorParams = new HashMap<>(10);
    public StatisticalManager statisticalManager = StatisticalManager.getInstance();

    @Override
    public void attachView(CityEditContract.View view) {
        super.attachView(view);
        cityWeatherManager = CityWeatherManager.getInstance();
    }

    /**
     * 加载城市列表
     */
    @Override
    public void loadCityList() {
        // A null result or a detached view leaves the shown list as it was.
        cityWeatherManager.getAllCityWeathers(new ResultCallback<List<CityWeather>>() {
            @Override
            public void onResult(Context context, int resultCode, List<CityWeather> result, Bundle params) {
                if (result != null && getAttached() != null) {
                    getAttached().showCityList(result);
                }
            }
        });
    }

    /**
     * 取消搜索
     */
    @Override
    public void cancelSearch() {
        // Once this is null, no pending search callback matches its request, so it returns before
        // touching the view or sending statistics.
        this.searchParams = null;
    }

    @Override
    public void searchCity(Context context, String name) {
        // Spaces are only stripped for this emptiness check; the original name is what gets
        // searched. For example, "   " shows the input prompt, while " Paris " is sent unchanged.
        if (TextUtils.isEmpty(name == null ? null : name.trim().replace(" ", ""))) {
            getAttached().showMessage(R.string.sdk_basewidget_weather_input_city_name);
            return;
        }
        // Checked before the loading indicator appears, so an offline search shows only the
        // network message.
        if (!NetworkUtils.isNetworkConnected(context)) {
            getAttached().showMessage(R.string.network_error_check);
            return;
        }
        getAttached().showLoading();
        // The same new Bundle is both stored in searchParams and captured as request, so the
        // callback can tell its own search apart from any later one.
        final Bundle request = searchParams = new Bundle();
        CityDataSource.get(context, name, searchParams, new ListResultCallback<CityLocation>() {
            @Override
            public void onListResult(Context context, int resultCode, List<CityLocation> result, Bundle params) {
                // For example, if search A is followed by search B, A's result sees searchParams
                // pointing to B's Bundle and returns, so only B's result is shown.
                if (getAttached() == null || searchParams != request) {
                    return;
                }
                getAttached().hideLoading();
                errorParams.clear();
                // Only resultCode -1 together with a non-empty list counts as found. Any other
                // code, a null list or an empty list takes the else branch.
                if (resultCode == -1 && result != null && result.size() > 0) {
                    getAttached().showSearchResults(result);
                    //统计
                    statisticalManager.sendDefaultEvent(context, "edit_location_result_dialog");
                } else {
                    // The network is checked again at result time to pick between "not found" and
                    // the network message, and the retry message is then shown after whichever one
                    // was picked.
                    if (NetworkUtils.isNetworkConnected(context)) {
                        getAttached().showMessage(R.string.sdk_basewidget_weather_can_not_find_city);
                    } else {
                        getAttached().showMessage(R.string.network_error_check);
                    }
                    getAttached().showMessage(R.string.sdk_basewidget_weather_retry);
                    // The result code is recorded as error_type. On success the map stays empty
                    // after the clear.
                    errorParams.put("error_type", String.valueOf(resultCode));
                }
                //统计
                statisticalManager.sendDefaultEvent(context, "edit_location_search", errorParams);
            }
        });
    }

    /**
     * 删除城市
     *
     * @param current 要删除的城市
     */
    @Override
    public void deleteCity(CityWeather current) {
        // The location city becomes current synchronously, with no callback, before the delete
        // starts, so the current city is never the deleted one.
        if (current.current) {
            //is the current city set current city weather to location city weather
            cityWeatherManager.setCurrentCityWeather(cityWeatherManager.getLocationCityWeatherSync(), null);
        }
        cityWeatherManager.deleteCityWeather(current, new ResultCallback<CityWeather>() {
            @Override
            public void onResult(Context context, int resultCode, CityWeather result, Bundle params) {
                // The full list is reloaded whatever resultCode the delete returned.
                cityWeatherManager.getAllCityWeathers(new ResultCallback<List<CityWeather>>() {
                    @Override
                    public void onResult(Context context, int resultCode, List<CityWeather> result, Bundle params) {
                        if (result != null && getAttached() != null) {
                            getAttached().showCityList(result);
                        }
                    }
                });
            }
        });

    }

    /**
     * 添加城市
     *
     * @param location 要添加的城市
     */
    @Override
    public void addCity(CityLocation location) {
        cityWeatherManager.addCityWeather(location, new ResultCallback<CityWeather>() {
            @Override
            public void onResult(Context context, int resultCode, CityWeather result, Bundle params) {
                // A null result ends the flow with no message and no finishEditing.
                if (result == null) {
                    return;
                }
                // The new city is made current, and the success message and finishEditing follow
                // only once that has completed, whatever its resultCode.
                cityWeatherManager.setCurrentCityWeather(result, new ResultCallback<CityWeather>() {
                    @Override
                    public void onResult(Context context, int resultCode, CityWeather result, Bundle params) {
                        if (getAttached() != null) {
                            getAttached().showMessage(R.string.sdk_basewidget_weather_city_weather_add_success);
                            getAttached().finishEditing();
                        }
                    }
                });
            }
        });

    }

    @Override
    public boolean containsCity(List<CityWeather> list, CityLocation location) {
        // A null list counts as not containing the location.
        if (list == null) {
            return false;
        }
        for (CityWeather city : list) {
            // Relies on CityLocation.equals, so the match is whatever that method compares.
            if (city.location.equals(location)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 选择城市
     *
     * @param current 选中的城市
     */
    @Override
    public void selectCity(CityWeather current) {
        // Editing finishes only after the current city has been switched, whatever resultCode is
        // returned.
        cityWeatherManager.setCurrentCityWeather(current, new ResultCallback<CityWeather>() {
            @Override
            public void onResult(Context context, int resultCode, CityWeather result, Bundle params) {
                if (getAttached() != null) {
                    getAttached().finishEditing();
                }

            }
        });
    }

    @Override
    public void loadCurrentCity() {
        // Nothing is shown if the view has detached before the result arrives.
        CityWeatherManager.getInstance().getCurrentCityWeather(new ResultCallback<CityWeather>() {
            @Override
            public void onResult(Context context, int resultCode, CityWeather cityWeather, Bundle params) {
                if (getAttached() != null) {
                    getAttached().showCity(cityWeather);
                }
            }
        });
    }
}
