/*
 * Declares the public contract for a stored collection of per-city weather entries: adding,
 * deleting, updating and reading them, choosing the current entry, and notifying registered
 * observers. getInstance resolves the concrete subclass through ImplUtil, so callers work only
 * with these abstract methods. Most operations come in two forms: a method ending in Sync that
 * returns the resulting CityWeather directly, and a void method that reports it later through a
 * ResultCallback. Observers receive the affected entry together with a list, a data-type constant
 * and, for changes, an operation-type constant defined here.
 */
package com.welnodor.sdk.lib.weatherdata.core.module.cityWeather;

import android.content.Context;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

import java.util.List;

import unnamed.CityLocation;
import unnamed.CityWeather;
import unnamed.ResultCallback;

@Keep
public abstract class CityWeatherManager {

    /**
     * Operation kinds passed as opType to onCityWeatherChanged. They are chained, so add, delete
     * and update are 1, 2 and 3; compare against the names, because the values all follow from the
     * first one.
     */
    public static final int OP_TYPE_ADD = 1;
    public static final int OP_TYPE_DELETE = OP_TYPE_ADD + 1;
    public static final int OP_TYPE_UPDATE = OP_TYPE_DELETE + 1;

    /**
     * Kinds passed as dataType to the observer methods: 1 for city entries, 2 for weather data.
     */
    public static final int DATA_TYPE_CITY = 1;
    public static final int DATA_TYPE_WEATHER = 2;

    /**
     * Each call asks ImplUtil for the implementation of this abstract class; this class caches no
     * instance.
     */
    public static CityWeatherManager getInstance() {
        return ImplUtil.getInstance(CityWeatherManager.class);
    }

    /**
     * An observer is registered and later removed with a Context and the same observer object.
     */
    public abstract void registerCityWeatherObserver(final Context context, final CityWeatherObserver observer);

    public abstract void unregisterCityWeatherObserver(final Context context, final CityWeatherObserver observer);

    /**
     * Adds an entry built from an existing CityWeather or from a CityLocation and returns the
     * resulting CityWeather. The overloads with set take an extra flag that only the
     * implementation interprets.
     */
    public abstract CityWeather addCityWeatherSync(final CityWeather cityWeather);

    public abstract CityWeather addCityWeatherSync(final CityWeather cityWeather, final boolean set);

    public abstract CityWeather addCityWeatherSync(final CityLocation cityLocation);

    public abstract CityWeather addCityWeatherSync(final CityLocation cityLocation, final boolean set);

    /**
     * Callback counterparts of the add methods above: they return void and deliver the CityWeather
     * through ResultCallback.
     */
    public abstract void addCityWeather(final CityWeather cityWeather, final ResultCallback<CityWeather> callback);

    public abstract void addCityWeather(final CityWeather cityWeather, final boolean set, final ResultCallback<CityWeather> callback);

    public abstract void addCityWeather(final CityLocation cityLocation, final ResultCallback<CityWeather> callback);

    public abstract void addCityWeather(final CityLocation cityLocation, final boolean set, final ResultCallback<CityWeather> callback);

    /**
     * Deletion works either by entry or by its integer location id, in both sync and callback
     * forms.
     */
    public abstract CityWeather deleteCityWeatherSync(final CityWeather cityWeather);

    public abstract CityWeather deleteCityWeatherByIdSync(final int locationId);

    public abstract void deleteCityWeather(final CityWeather cityWeather, final ResultCallback<CityWeather> callback);

    public abstract void deleteCityWeatherById(final int locationId, final ResultCallback<CityWeather> callback);

    /**
     * The update overloads add isForce and then a tag one at a time; the shortest form takes only
     * the entry.
     */
    public abstract CityWeather updateCityWeatherSync(final CityWeather cityWeather);

    public abstract CityWeather updateCityWeatherSync(final CityWeather cityWeather, final boolean isForce);

    public abstract CityWeather updateCityWeatherSync(final CityWeather cityWeather, final boolean isForce, final String tag);

    public abstract void updateCityWeather(final CityWeather cityWeather);

    public abstract void updateCityWeather(final CityWeather cityWeather, final boolean isForce);

    public abstract void updateCityWeather(final CityWeather cityWeather, final boolean isForce,
                                           final ResultCallback<CityWeather> callback);

    public abstract void updateCityWeather(final CityWeather cityWeather, final boolean isForce,
                                           final ResultCallback<CityWeather> callback, final String tag);

    /**
     * Readers for the whole stored list or for a single entry by id.
     */
    public abstract List<CityWeather> getAllCityWeathersSync();

    public abstract CityWeather getCityWeathersByIdSync(final int id);

    public abstract void getAllCityWeathers(final ResultCallback<List<CityWeather>> callback);

    public abstract void getCityWeathersById(final int id, final ResultCallback<CityWeather> callback);

    /**
     * Id-based update variants mirror the entry-based ones but take an int city id.
     */
    public abstract CityWeather updateCityWeatherByIdSync(final int cityId);

    public abstract CityWeather updateCityWeatherByIdSync(final int cityId, final boolean isForce);

    public abstract void updateCityWeatherById(final int cityId);

    public abstract void updateCityWeatherById(final int cityId, final boolean isForce);

    public abstract void updateCityWeatherById(final int cityId, final boolean isForce,
                                               final ResultCallback<CityWeather> callback);

    /**
     * Updates for the current entry and for the location entry follow the same pattern of isForce,
     * callback and tag overloads.
     */
    public abstract CityWeather updateCurrentCityWeatherSync();

    public abstract CityWeather updateCurrentCityWeatherSync(final boolean isForce);

    public abstract void updateCurrentCityWeather();

    public abstract void updateCurrentCityWeather(final boolean isForce);

    public abstract void updateCurrentCityWeather(final boolean isForce, final ResultCallback<CityWeather> callback);

    public abstract void updateCurrentCityWeather(final boolean isForce, final ResultCallback<CityWeather> callback, final String tag);

    public abstract CityWeather updateLocationCityWeatherSync();

    public abstract CityWeather updateLocationCityWeatherSync(final boolean isForce);

    public abstract void updateLocationCityWeather();

    public abstract void updateLocationCityWeather(final boolean isForce);

    public abstract void updateLocationCityWeather(final boolean isForce, final ResultCallback<CityWeather> callback);

    public abstract void updateLocationCityWeather(final boolean isForce, final ResultCallback<CityWeather> callback, final String tag);

    public abstract CityWeather getCurrentCityWeatherSync();

    public abstract CityWeather getLocationCityWeatherSync();

    /**
     * The only setter here that reports success as a boolean; its callback form is
     * setCurrentCityWeather.
     */
    public abstract boolean setCurrentCityWeatherSync(CityWeather cityWeather);

    public abstract void resetMianApp(final boolean needNotify);

    public abstract void getCurrentCityWeather(final ResultCallback<CityWeather> callback);

    public abstract void getLocationCityWeather(final ResultCallback<CityWeather> callback);

    public abstract void setCurrentCityWeather(CityWeather cityWeather, ResultCallback<CityWeather> callback);

    /**
     * Each callback receives the Context, a list of entries, a DATA_TYPE_* value and the affected
     * entry; onCityWeatherChanged also receives an OP_TYPE_* value. shouldHandleCityWeather
     * returns a yes/no answer for a single entry.
     */
    public interface CityWeatherObserver {
        boolean shouldHandleCityWeather(final Context context, final CityWeather cityWeather);

        void onCityWeatherAdded(final Context context, final List<CityWeather> list, final int dataType, final CityWeather cityWeather);

        void onCityWeatherRemoved(final Context context, final List<CityWeather> list, final int dataType, final CityWeather cityWeather);

        void onCityWeatherChanged(final Context context, final List<CityWeather> list, final int dataType, final int opType, final CityWeather cityWeather);
    }

}
