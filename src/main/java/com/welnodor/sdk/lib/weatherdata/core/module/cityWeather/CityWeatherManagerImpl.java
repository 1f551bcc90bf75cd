/*
 * Keeps a list of cities and their weather in a content provider and exposes it through blocking
 * "Sync" methods and callback methods that run the blocking version on BackgroundExecutor and post
 * the result to the UI thread. Every blocking entry point that goes through tryMigrateData first
 * copies any city list left in the "mul_widget" preferences into the provider, once per install.
 * Updates resolve the stored entry by cityId. The default entry gets a fresh geolocation before
 * weather is fetched, while other entries only get weather. A ContentObserver on the provider URI
 * turns insert, delete and update notifications into notifyChange calls that fan out to registered
 * CityWeatherObservers under the instance lock.
 */
package com.welnodor.sdk.lib.weatherdata.core.module.cityWeather;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.weatherdata.core.SDKContentProvider;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.SDKContextImpl;
import com.welnodor.sdk.lib.weatherdata.core.db.CityWeatherMiddleware;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataSource;
import com.welnodor.sdk.lib.weatherdata.geo.GeoLocationManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CityLocation;
import unnamed.CityWeather;
import unnamed.GeoLocation;
import unnamed.GeoLocationCallback;
import unnamed.LogUtils;
import unnamed.PreferenceStore;
import unnamed.ResultCallback;
import unnamed.WeatherDataVerifier;
import unnamed.WeatherInfo;
import unnamed.BackgroundExecutor;

@Keep
class CityWeatherManagerImpl extends CityWeatherManager {
    /**
     * Source of the legacy preferences. It is set to null by the first tryMigrateData call that
     * finds migration already done, so it may only be touched while isMigrated is still false.
     */
    private LegacyCityStore mOldDataDB;
    /**
     * Guarded by the instance monitor. Register, unregister and notifyChange all synchronize on
     * this, so the list is never changed while observers are being notified.
     */
    private List<CityWeatherObserver> mObservers = new ArrayList();
    /**
     * Used only by tryMigrateData, so concurrent first calls from several background tasks run the
     * migration once.
     */
    private final Object MIGRATED_LOCK = new Object();
    private boolean isMigrated = false;

    /**
     * Field initializers run before this body, so mContentObserver already exists when
     * resetMianApp registers it. Passing false skips the unregister step because nothing is
     * registered yet.
     */
    private CityWeatherManagerImpl() {
        resetMianApp(false);
        mOldDataDB = new LegacyCityStore(SDKContext.getContext());
    }

    /**
     * Runs migration even for a null argument, then reports whether the provider helper accepted
     * the new current city.
     */
    @Override
    public final boolean setCurrentCityWeatherSync(CityWeather provider) {
        tryMigrateData(SDKContext.getContext());
        if (provider == null) {
            return false;
        }
        SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(SDKContext.getContext());
        return helper.setCurrentCityWeather(SDKContext.getContext(), provider);
    }

    /**
     * The callback receives the current city read back after the set, not the argument. A code of
     * -1 means the set returned true and 1 means it did not. Without a callback the set still
     * runs.
     */
    @Override
    public final void setCurrentCityWeather(CityWeather cityWeather, final ResultCallback<CityWeather> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean push = setCurrentCityWeatherSync(cityWeather);
                if (callback != null) {
                    final CityWeather currentCityWeatherSync = getCurrentCityWeatherSync();
                    SDKContextImpl.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(SDKContext.getContext(), push ? -1 : 1, currentCityWeatherSync, null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns whatever the provider helper reports as current, which may be null.
     */
    @Override
    public final CityWeather getCurrentCityWeatherSync() {
        tryMigrateData(SDKContext.getContext());
        SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(SDKContext.getContext());
        return helper.getCurrentCityWeather(SDKContext.getContext());
    }

    /**
     * Nothing is queued when callback is null. A null result is reported as code 1 and any other
     * result as -1.
     */
    @Override
    public final void getCurrentCityWeather(final ResultCallback<CityWeather> callback) {
        if (callback != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final CityWeather currentCityWeatherSync = getCurrentCityWeatherSync();
                    SDKContextImpl.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(SDKContext.getContext(), currentCityWeatherSync == null ? 1 : -1, currentCityWeatherSync, null);
                        }
                    });
                }
            });
        }
    }

    /**
     * Reads the entry the helper treats as default.
     */
    @Override
    public final CityWeather getLocationCityWeatherSync() {
        tryMigrateData(SDKContext.getContext());
        SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(SDKContext.getContext());
        return helper.getDefaultCityWeather(SDKContext.getContext());
    }

    @Override
    public final void getLocationCityWeather(final ResultCallback<CityWeather> callback) {
        if (callback != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final CityWeather locationCityWeatherSync = getLocationCityWeatherSync();
                    SDKContextImpl.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(SDKContext.getContext(), locationCityWeatherSync == null ? 1 : -1, locationCityWeatherSync, null);
                        }
                    });
                }
            });
        }
    }


    @Override
    public final List<CityWeather> getAllCityWeathersSync() {
        tryMigrateData(SDKContext.getContext());
        SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(SDKContext.getContext());
        return helper.getAllCityWeathers(SDKContext.getContext());
    }

    /**
     * An empty list is reported as code 1 in the same way as a null one, so callers must not read
     * code 1 as an error.
     */
    @Override
    public final void getAllCityWeathers(final ResultCallback<List<CityWeather>> callback) {
        if (callback != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final List<CityWeather> allCityWeatherSync = getAllCityWeathersSync();
                    SDKContextImpl.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(SDKContext.getContext(), allCityWeatherSync == null || allCityWeatherSync.isEmpty() ? 1 : -1, allCityWeatherSync, null);
                        }
                    });
                }
            });
        }
    }


    /**
     * Looks up one entry by id through the provider helper. There is no range check here, unlike
     * the delete variants.
     */
    @Override
    public final CityWeather getCityWeathersByIdSync(int cityId) {
        tryMigrateData(SDKContext.getContext());
        SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(SDKContext.getContext());
        return helper.getCityWeather(SDKContext.getContext(), cityId);
    }

    /**
     * Same pattern as the other async getters: no work without a callback, and code 1 for a null
     * result.
     */
    @Override
    public final void getCityWeathersById(final int cityId, final ResultCallback<CityWeather> callback) {
        if (callback != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final CityWeather allCityWeatherSync = getCityWeathersByIdSync(cityId);
                    SDKContextImpl.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(SDKContext.getContext(), allCityWeatherSync == null ? 1 : -1, allCityWeatherSync, null);
                        }
                    });
                }
            });
        }
    }

    /**
     * Wraps the location in a new CityWeather and inserts it without fetching weather.
     */
    @Override
    public final CityWeather addCityWeatherSync(CityLocation location) {
        return addCityWeatherSync(location, false);
    }

    @Override
    public final CityWeather addCityWeatherSync(CityLocation location, boolean notify) {
        return addCityWeatherSync(new CityWeather(location), notify);
    }


    @Override
    public final CityWeather addCityWeatherSync(CityWeather provider) {
        return addCityWeatherSync(provider, false);
    }

    /**
     * The notify flag decides whether weather is fetched synchronously before the insert. A failed
     * fetch still inserts the city, but tells the helper that no weather came with it.
     */
    @Override
    public final CityWeather addCityWeatherSync(CityWeather provider, boolean notify) {
        tryMigrateData(SDKContext.getContext());
        if (provider == null) {
            return null;
        }
        // Any id the caller set is overwritten, so this path always inserts rather than updates.
        provider.cityId = -1;
        boolean getWeather = notify;
        if (getWeather) {
            // This blocks the calling thread on the network fetch. The async overloads call it
            // from BackgroundExecutor.
            WeatherInfo result = WeatherDataSource.getSync(SDKContext.getContext(), provider.location, null);
            if (result != null) {
                provider.weather = result;
            } else {
                getWeather = false;
            }
        }

        // The returned CityWeather comes from the helper's insert, so it may differ from the
        // argument or be null on failure.
        SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(SDKContext.getContext());
        return helper.insertCityWeather(SDKContext.getContext(), provider, getWeather);
    }


    @Override
    public final void addCityWeather(CityLocation location, ResultCallback<CityWeather> callback) {
        addCityWeather(location, false, callback);
    }

    /**
     * A null location is reported immediately on the caller's thread with code 1, not posted to
     * the UI thread.
     */
    @Override
    public final void addCityWeather(CityLocation location, boolean notify, ResultCallback<CityWeather> callback) {
        if (location != null) {
            addCityWeather(new CityWeather(location), notify, callback);
        } else if (callback != null) {
            callback.onResult(SDKContext.getContext(), 1, null, null);
        }
    }


    /**
     * Inserts without fetching weather, because the one-argument addCityWeatherSync passes false.
     */
    @Override
    public final void addCityWeather(final CityWeather cityWeather, final ResultCallback<CityWeather> callback) {
        if (cityWeather != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final CityWeather addCityWeatherSync = addCityWeatherSync(cityWeather);
                    if (callback != null) {
                        SDKContextImpl.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(SDKContext.getContext(), addCityWeatherSync == null ? 1 : -1, addCityWeatherSync, null);
                            }
                        });
                    }
                }
            });
        } else if (callback != null) {
            // This branch runs the callback on the caller's thread, unlike the success path.
            callback.onResult(SDKContext.getContext(), 1, null, null);
        }
    }

    /**
     * Like the overload above, but forwards notify so the background task may fetch weather before
     * inserting.
     */
    @Override
    public final void addCityWeather(final CityWeather cityWeather, final boolean notify, final ResultCallback<CityWeather> callback) {
        if (cityWeather != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final CityWeather addCityWeatherSync = addCityWeatherSync(cityWeather, notify);
                    if (callback != null) {
                        SDKContextImpl.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(SDKContext.getContext(), addCityWeatherSync == null ? 1 : -1, addCityWeatherSync, null);
                            }
                        });
                    }
                }
            });
        } else if (callback != null) {
            callback.onResult(SDKContext.getContext(), 1, null, null);
        }
    }


    /**
     * Refuses null input and the default entry, so the default city can never be removed through
     * this class.
     */
    @Override
    public final CityWeather deleteCityWeatherSync(CityWeather cityWeather) {
        tryMigrateData(SDKContext.getContext());
        if (cityWeather == null || cityWeather.isDefault()) {
            return null;
        }
        SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(SDKContext.getContext());
        return helper.deleteCityWeather(SDKContext.getContext(), cityWeather);
    }


    /**
     * Negative ids are rejected early. Otherwise a stub carrying only the id is passed on, and the
     * delete relies on the helper matching by cityId.
     */
    @Override
    public final CityWeather deleteCityWeatherByIdSync(int cityId) {
        if (cityId < 0) {
            return null;
        }
        CityWeather cityWeather = new CityWeather();
        cityWeather.cityId = cityId;
        return deleteCityWeatherSync(cityWeather);
    }

    /**
     * The callback gets the argument passed in, while the result code reflects the delete: 1 if
     * the helper returned null, -1 otherwise.
     */
    @Override
    public final void deleteCityWeather(final CityWeather cityWeather, final ResultCallback<CityWeather> callback) {
        if (cityWeather != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final CityWeather cw = deleteCityWeatherSync(cityWeather);
                    if (callback != null) {
                        SDKContextImpl.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(SDKContext.getContext(), cw == null ? 1 : -1, cityWeather, null);
                            }
                        });
                    }
                }
            });
        } else if (callback != null) {
            callback.onResult(SDKContext.getContext(), 1, null, null);
        }
    }

    /**
     * Builds the same id-only stub as deleteCityWeatherByIdSync and then goes through the async
     * delete.
     */
    @Override
    public final void deleteCityWeatherById(final int cityId, final ResultCallback<CityWeather> callback) {
        if (cityId >= 0) {
            CityWeather cityWeather = new CityWeather();
            cityWeather.cityId = cityId;
            deleteCityWeather(cityWeather, callback);
        } else if (callback != null) {
            callback.onResult(SDKContext.getContext(), 1, null, null);
        }
    }


    @Override
    public final CityWeather updateLocationCityWeatherSync() {
        return updateLocationCityWeatherSync(true);
    }

    /**
     * When no default entry is stored yet, a blank CityWeather with an empty location is passed
     * on, and its cache lookup and isDefault check decide which branch of
     * updateCityWeatherInnerSync runs.
     */
    @Override
    public final CityWeather updateLocationCityWeatherSync(boolean getWeather) {

        SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(SDKContext.getContext());
        CityWeather defaultCity = helper.getDefaultCityWeather(SDKContext.getContext());
        if (defaultCity == null) {
            defaultCity = new CityWeather(new CityLocation(SDKContext.getContext()));
        }
        return updateCityWeatherSync(defaultCity, getWeather);
    }

    @Override
    public final void updateLocationCityWeather() {
        updateLocationCityWeather(true);
    }

    @Override
    public final void updateLocationCityWeather(boolean getWeather) {
        updateLocationCityWeather(getWeather, null);
    }

    @Override
    public final void updateLocationCityWeather(final boolean getWeather, final ResultCallback<CityWeather> callback) {
        updateLocationCityWeather(getWeather, callback, "unknown");
    }

    /**
     * The key is passed through to GeoLocationManager when the target is the default entry. The
     * no-key overloads pass "unknown".
     */
    @Override
    public final void updateLocationCityWeather(final boolean getWeather, final ResultCallback<CityWeather> callback, final String key) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(SDKContext.getContext());
                CityWeather defaultCity = helper.getDefaultCityWeather(SDKContext.getContext());
                if (defaultCity == null) {
                    defaultCity = new CityWeather(new CityLocation(SDKContext.getContext()));
                }
                updateCityWeatherInner(defaultCity, getWeather, callback, key);
            }
        });
    }

    @Override
    public final CityWeather updateCurrentCityWeatherSync() {
        return updateCurrentCityWeatherSync(true);
    }

    /**
     * Same fallback as the location variant, but it starts from the current city instead of the
     * default one.
     */
    @Override
    public final CityWeather updateCurrentCityWeatherSync(boolean getWeather) {
        SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(SDKContext.getContext());
        final CityWeather defaultCity = helper.getCurrentCityWeather(SDKContext.getContext());
        return updateCityWeatherSync(defaultCity == null ? new CityWeather(new CityLocation(SDKContext.getContext())) : defaultCity, getWeather);
    }

    @Override
    public final void updateCurrentCityWeather() {
        updateCurrentCityWeather(true);
    }

    @Override
    public final void updateCurrentCityWeather(boolean getWeather) {
        updateCurrentCityWeather(getWeather, null);
    }

    @Override
    public final void updateCurrentCityWeather(final boolean getWeather, final ResultCallback<CityWeather> callback) {

        updateCurrentCityWeather(getWeather, callback, "unknown");
    }

    /**
     * Runs the lookup and updateCityWeatherInner on BackgroundExecutor. The callback, when given,
     * is posted to the UI thread.
     */
    @Override
    public final void updateCurrentCityWeather(final boolean getWeather, final ResultCallback<CityWeather> callback, final String key) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(SDKContext.getContext());
                CityWeather defaultCity = helper.getCurrentCityWeather(SDKContext.getContext());
                if (defaultCity == null) {
                    defaultCity = new CityWeather(new CityLocation(SDKContext.getContext()));
                }
                updateCityWeatherInner(defaultCity, getWeather, callback, key);
            }
        });
    }

    @Override
    public final CityWeather updateCityWeatherSync(CityWeather provider) {
        return updateCityWeatherSync(provider, true);
    }


    /**
     * Always fetches weather for the id-only stub. If the id is not stored, the stub itself
     * becomes the target.
     */
    @Override
    public final CityWeather updateCityWeatherByIdSync(int cityId) {
        CityWeather provider = new CityWeather();
        provider.cityId = cityId;
        return updateCityWeatherSync(provider, true);
    }

    @Override
    public final CityWeather updateCityWeatherSync(CityWeather provider, boolean getWeather) {
        return updateCityWeatherSync(provider, getWeather, "unknown");
    }

    @Override
    public final CityWeather updateCityWeatherSync(CityWeather provider, boolean getWeather, String key) {
        return updateCityWeatherInnerSync(provider, getWeather, key);
    }


    @Override
    public final CityWeather updateCityWeatherByIdSync(int cityId, boolean getWeather) {
        CityWeather provider = new CityWeather();
        provider.cityId = cityId;
        return updateCityWeatherSync(provider, getWeather);
    }

    @Override
    public final void updateCityWeatherById(int cityId) {
        CityWeather provider = new CityWeather();
        provider.cityId = cityId;
        updateCityWeather(provider, true);
    }

    @Override
    public final void updateCityWeatherById(int cityId, boolean getWeather) {
        CityWeather provider = new CityWeather();
        provider.cityId = cityId;
        updateCityWeather(provider, getWeather);
    }


    @Override
    public final void updateCityWeather(CityWeather cityWeather) {
        updateCityWeather(cityWeather, true);
    }

    @Override
    public final void updateCityWeather(CityWeather cityWeather, boolean getWeather) {
        updateCityWeather(cityWeather, getWeather, null);
    }


    @Override
    public final void updateCityWeather(final CityWeather cityWeather, final boolean getWeather, final ResultCallback<CityWeather> callback) {
        updateCityWeather(cityWeather, getWeather, callback, "unknown");
    }

    /**
     * The callback may be null, and then the update runs without any report.
     */
    @Override
    public final void updateCityWeather(final CityWeather cityWeather, final boolean getWeather, final ResultCallback<CityWeather> callback, final String key) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                updateCityWeatherInner(cityWeather, getWeather, callback, key);
            }
        });
    }

    /**
     * Schedules a task that calls updateCityWeather, which schedules a second task, so the work
     * takes two executor hops.
     */
    @Override
    public final void updateCityWeatherById(final int cityId, final boolean getWeather, final ResultCallback<CityWeather> callback) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CityWeather provider = new CityWeather();
                provider.cityId = cityId;
                updateCityWeather(provider, getWeather, callback);
            }
        });
    }

    /**
     * Resolves the target and completes through callbacks. Result codes: -1 success, 1024 null
     * input, 1025 geolocation error, 1026 weather fetch failure. Geolocation cancel never calls
     * back.
     */
    public void updateCityWeatherInner(final CityWeather provider, final boolean getWeather, final ResultCallback<CityWeather> callback, final String key) {
        tryMigrateData(SDKContext.getContext());
        if (provider == null) {
            if (callback != null) {
                SDKContextImpl.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(SDKContext.getContext(), 1024, null, null);
                    }
                });
            }
            return;
        }
        final SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(SDKContext.getContext());
        // The stored entry wins over the argument, so fields the caller set on provider are
        // ignored whenever its id is already stored.
        final CityWeather cache = helper.getCityWeather(SDKContext.getContext(), provider.cityId);
        final CityWeather target = cache == null ? provider : cache;
        // Fills missing parts with fresh objects so later field writes and getSync calls never see
        // null.
        if (target.location == null) {
            target.location = new CityLocation(SDKContext.getContext());
        }
        if (target.weather == null) {
            target.weather = new WeatherInfo(SDKContext.getContext());
        }
        if (target.isDefault()) {
            // Only the default entry is relocated. The location is saved before weather is
            // fetched, so a later weather failure still keeps the new position.
            GeoLocationManager.getInstance().getGeoLocationAsync(key, new GeoLocationCallback() {
                @Override
                public void onSuccess(GeoLocation geolocation) {
                    target.location.cityName = geolocation.getCityName();
                    target.location.longName = geolocation.getLongName();
                    target.location.showName = geolocation.getShowName();
                    target.location.timestamp = System.currentTimeMillis();
                    target.location.lat = geolocation.getLat();
                    target.location.lng = geolocation.getLng();
                    // The boolean flags passed to the helper differ per step: (true, false, false)
                    // after a location change and (false, true, false) after new weather.
                    helper.updateCityWeather(SDKContext.getContext(), target, true, false, false);

                    if (getWeather) {
                        WeatherDataSource.get(SDKContext.getContext(), target.location, new ResultCallback<WeatherInfo>() {
                            @Override
                            public void onResult(final Context context, int resultCode, WeatherInfo result, Bundle bundle) {
                                if (resultCode == -1 && result != null) {
                                    target.weather = result;
                                    // When matchCityId returns zero or less and the weather result
                                    // carries options, the coordinate is taken from those options.
                                    if (target.location.matchCityId(context) <= 0 && target.weather != null && target.weather.options != null) {
                                        target.location.setCoordinate(target.weather.options);
                                    }
                                    helper.updateCityWeather(context, target, false, true, false);
                                    if (callback != null) {
                                        SDKContextImpl.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onResult(context, -1, target, new Bundle());
                                            }
                                        });
                                    }
                                } else {
                                    // On weather failure the location-only save is repeated before
                                    // reporting 1026, so the stored entry still reflects the new
                                    // geolocation.
                                    helper.updateCityWeather(context, target, true, false, false);
                                    if (callback != null) {
                                        SDKContextImpl.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                callback.onResult(context, 1026, target, new Bundle());
                                            }
                                        });
                                    }
                                }
                            }
                        }, null);
                    } else {
                        if (callback != null) {
                            SDKContextImpl.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(SDKContext.getContext(), -1, target, new Bundle());
                                }
                            });
                        }
                    }


                }

                // The target is passed back with code 1025 even though nothing was saved.
                @Override
                public void onError(int code, String message) {
                    if (callback != null) {
                        SDKContextImpl.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(SDKContext.getContext(), 1025, target, new Bundle());
                            }
                        });
                    }
                }

                // No callback runs on cancel, so a caller waiting on the callback gets no answer
                // in this case.
                @Override
                public void onCancel() {
                }
            });
        } else {
            // Non-default entries keep their stored location. Only weather is fetched, and nothing
            // is saved on failure.
            WeatherDataSource.get(SDKContext.getContext(), target.location, new ResultCallback<WeatherInfo>() {
                @Override
                public void onResult(final Context context, int resultCode, WeatherInfo result, Bundle bundle) {
                    if (resultCode == -1 && result != null) {
                        target.weather = result;
                        if (target.location.matchCityId(context) <= 0 && target.weather != null && target.weather.options != null) {
                            target.location.setCoordinate(target.weather.options);
                        }
                        helper.updateCityWeather(context, target, false, true, false);
                        if (callback != null) {
                            SDKContextImpl.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(context, -1, target, null);
                                }
                            });
                        }
                    } else {
                        // Unlike the default branch, the failure path here saves nothing before
                        // reporting 1026, and its Bundle is null.
                        if (callback != null) {
                            SDKContextImpl.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResult(context, 1026, target, null);
                                }
                            });
                        }
                    }
                }
            }, null);
        }
    }

    /**
     * Blocking twin of updateCityWeatherInner. It returns the helper's saved entry on success and
     * null on null input, invalid geolocation or failed weather fetch, with no error code.
     */
    private CityWeather updateCityWeatherInnerSync(CityWeather provider, final boolean getWeather, String key) {
        tryMigrateData(SDKContext.getContext());
        if (provider == null) {
            return null;
        }
        final SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(SDKContext.getContext());
        final CityWeather cache = helper.getCityWeather(SDKContext.getContext(), provider.cityId);
        final CityWeather target = (cache == null ? provider : cache);
        if (target.location == null) {
            target.location = new CityLocation(SDKContext.getContext());
        }
        if (target.weather == null) {
            target.weather = new WeatherInfo(SDKContext.getContext());
        }
        // getGeoLocation blocks until a location is available or fails, so callers must be off the
        // UI thread.
        if (target.isDefault()) {
            GeoLocation geolocation = GeoLocationManager.getInstance().getGeoLocation(key);
            // An invalid location aborts before anything is saved, so the stored default entry
            // stays untouched.
            if (geolocation == null || !geolocation.isValid()) {
                return null;
            }
            target.location.cityName = geolocation.getCityName();
            target.location.longName = geolocation.getLongName();
            target.location.showName = geolocation.getShowName();
            target.location.timestamp = System.currentTimeMillis();
            target.location.lat = geolocation.getLat();
            target.location.lng = geolocation.getLng();
            // Saves the new location before the weather step. When getWeather is false this saved
            // entry is the result.
            final CityWeather cityWeather = helper.updateCityWeather(SDKContext.getContext(), target, true, false, false);

            if (!getWeather) {
                return cityWeather;
            }

            // If this fetch fails, the location saved above stays stored, but the method still
            // returns null.
            WeatherInfo result = WeatherDataSource.getSync(SDKContext.getContext(), target.location, null);
            if (result == null) {
                return null;
            } else {
                target.weather = result;
                if (target.location.matchCityId(null) <= 0 && target.weather != null && target.weather.options != null) {
                    target.location.setCoordinate(target.weather.options);

                }
                return helper.updateCityWeather(SDKContext.getContext(), target, false, true, false);
            }
        } else {
            // The in-memory target gets the result even when it is null, but nothing is saved in
            // that case.
            WeatherInfo result = WeatherDataSource.getSync(SDKContext.getContext(), target.location, null);
            target.weather = result;
            if (result == null) {
                return null;
            } else {
                target.weather = result;
                if (target.location.matchCityId(null) <= 0 && target.weather != null && target.weather.options != null) {
                    target.location.setCoordinate(target.weather.options);

                }
                return helper.updateCityWeather(SDKContext.getContext(), target, false, true, false);
            }

        }
    }

    /**
     * Re-registers the observer on the main app's city-weather URI. needUnReg must be true
     * whenever a registration already exists, or onChange would fire twice per change.
     */
    @Override
    public synchronized void resetMianApp(boolean needUnReg) {
        if (needUnReg) {
            SDKContext.getContext().getContentResolver().unregisterContentObserver(mContentObserver);
        }
        // notifyForDescendants is true, so changes to URIs under cityWeatherUri also reach
        // onChange, which reads the action and id from the path.
        SDKContext.getContext().getContentResolver().registerContentObserver(SDKContentProvider.ProviderConfig.getInstance(SDKContext.getContext()).getMainApp().cityWeatherUri, true, mContentObserver);
    }

    /**
     * Duplicates and null are ignored, so each observer is called at most once per event.
     */
    @Override
    public synchronized void registerCityWeatherObserver(Context context, CityWeatherObserver observer) {
        if (observer != null) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    @Override
    public synchronized void unregisterCityWeatherObserver(Context context, CityWeatherObserver observer) {
        if (observer != null && mObservers.contains(observer)) {
            mObservers.remove(observer);
        }
    }


    /**
     * Runs on the Handler thread that mContentObserver was built with. It loads the full list from
     * the provider while holding the instance lock, so registration waits for the query and the
     * observer calls.
     */
    public void notifyChange(Context context, int data, int op, int result) {
        synchronized (this) {
            LogUtils.logMultiline(CityWeatherManager.class.getSimpleName(), "notifyChange", "data:" + data, "op:" + op, "id:" + result);
            // The fresh list is passed to every observer so they see the state after the change.
            List<CityWeather> providers = getAllCityWeathersSync();
            CityWeather target = new CityWeather();
            target.cityId = result;
            // Finds the stored entry through CityWeather's equals against a stub carrying only the
            // id. If none matches, observers receive that stub.
            if (providers.contains(target)) {
                target = providers.get(providers.indexOf(target));
            }

            if (mObservers != null && mObservers.size() > 0) {
                // Computed once before the loop, so every observer sees the same value even after
                // one of them saves a new hash.
                boolean needStat = data == 2 && !WeatherDataVerifier.getInstance(context).isDataUnchanged(context, target);
                for (CityWeatherObserver obs : mObservers) {
                    // Every observer gets onCityWeatherChanged for every event, whatever data and op
                    // are. The calls below are added on top of it.
                    obs.onCityWeatherChanged(context, providers, data, op, target);
                    if (data == 1) {
                        obs.onCityWeatherAdded(context, providers, op, target);
                    }
                    if (data == 2) {
                        obs.onCityWeatherRemoved(context, providers, op, target);
                        // The hash is saved again for each observer that accepts the target, not
                        // once per event.
                        if (needStat && obs.shouldHandleCityWeather(context, target)) {
                            WeatherDataVerifier.getInstance(context).saveDataHash(context, target);
                        }
                    }
                }
            }
        }
    }


    /**
     * new Handler() binds to the Looper of the thread that constructs this manager and throws if
     * that thread has none.
     */
    private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // parseId reads the last path segment as a number, so a non-numeric segment throws
            // before the empty-path check.
            if (uri != null) {
                String actionPath = uri.getPath();
                int result = (int) ContentUris.parseId(uri);
                if (TextUtils.isEmpty(actionPath)) {
                    return;
                }

                // Example: a path ending "CityWeather/insert/5" becomes notifyChange(1, 1, 5). Ids
                // of zero or less are dropped for inserts only.
                if (actionPath.contains("CityWeather/insert")) {
                    if (result > 0) {
                        notifyChange(SDKContext.getContext(), 1, 1, result);
                    }
                } else if (actionPath.contains("CityWeather/delete")) {
                    // Deletes pass the id through unchanged, including zero and negatives.
                    notifyChange(SDKContext.getContext(), 1, 2, result);
                } else if (actionPath.contains("CityWeather/update")) {
                    // Example mapping: update id -1 gives notifyChange(1, 3, 0), id -7 gives (1,
                    // 3, 7), and id 7 gives (2, 3, 7), the only case that reaches the data == 2
                    // observer calls.
                    if (result == -1) {
                        notifyChange(SDKContext.getContext(), 1, 3, 0);
                    } else if (result < 0) {
                        notifyChange(SDKContext.getContext(), 1, 3, -result);
                    } else {
                        notifyChange(SDKContext.getContext(), 2, 3, result);
                    }
                }
            }
        }
    };


    // 迁移旧版本数据
    private void tryMigrateData(Context context) {
        // Holding the lock across the whole copy makes concurrent first callers wait until the
        // legacy rows are inserted, so none reads the provider half-migrated.
        synchronized (MIGRATED_LOCK) {
            // The short-circuit on isMigrated keeps later calls from touching mOldDataDB after it
            // has been set to null.
            if (isMigrated || mOldDataDB.isMigrated(context)) {
                isMigrated = true;
                mOldDataDB = null;
                return;
            }
            // The flag is saved before loading, so an exception during loading or inserting leaves
            // migration marked done and it is never retried.
            mOldDataDB.markMigrated(context);
            isMigrated = true;
            List<CityWeather> cities = mOldDataDB.loadLegacyCities(context);
            if (cities == null || cities.size() == 0) {
                return;
            }
            // Rows go to the current app's insert URI, one insert per city in list order.
            Uri insert = SDKContentProvider.ProviderConfig.getInstance(context).getCurrentApp().insertUri;
            for (CityWeather item : cities) {
                ContentValues values = new ContentValues();
                CityWeatherMiddleware middle = new CityWeatherMiddleware(context, item);
                // Entries for which isDefault() is true keep their id, and every other entry is
                // sent with -1.
                values.put("cityid", item.isDefault() ? item.cityId : -1);
                values.put("citydata", middle.cityData);
                values.put("weatherdata", middle.weatherData);
                values.put("iscurrent", middle.isCurrent);
                // Legacy weather is not copied ("updateweather" is false), while the current flag
                // computed by CityWeatherMiddleware is applied.
                values.put("updateweather", false);
                values.put("updatecurrent", true);
                context.getContentResolver().insert(insert, values);
            }
        }
    }


    /**
     * Reads the city list of the private "mul_widget" preferences and keeps the one-time migration
     * flag in the same file.
     */
    static class LegacyCityStore extends PreferenceStore {
        private final String cityDataKey = "city_data";
        private final String currentCityIdKey = "current_city_id";
        private final String migratedKey = "__lib_old_is_migrated";

        LegacyCityStore(Context context) {
            super(context);
        }

        public boolean isMigrated(Context context) {
            return getBoolean(context, migratedKey, false);
        }

        public void markMigrated(Context context) {
            saveBoolean(context, migratedKey, true);
        }

        /**
         * Returns null for a missing or empty string and for any parse failure, so tryMigrateData
         * then inserts nothing.
         */
        public List<CityWeather> loadLegacyCities(Context context) {
            String json = getString(context, cityDataKey, "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            // The stored value is compared with array positions, not ids. It defaults to 0, so the
            // first entry is current when the key is absent.
            int defaultIndex = getInt(context, currentCityIdKey, 0);
            try {
                List<CityWeather> list = new LinkedList<>();
                JSONArray ary = new JSONArray(json);
                int size = ary.length();
                for (int i = 0; i < size; i++) {
                    // Empty elements are skipped but still advance i, so ids and the current match
                    // follow the array position, not the list position.
                    String str = ary.get(i).toString();
                    if (TextUtils.isEmpty(str)) {
                        continue;
                    }
                    JSONObject object = new JSONObject(str);
                    CityWeather model = new CityWeather();
                    list.add(model);
                    // optDouble yields NaN and optLong yields 0 when the key is absent, and those
                    // values are stored as they are.
                    double lat = object.optDouble("lat");
                    double lng = object.optDouble("lon");
                    String longName = object.optString("longName");
                    String cityName = object.optString("cityName");
                    String detailName = object.optString("detailName");
                    object.optString("weatherDataJson");
                    long lastUpdate = object.optLong("lastUpdateTimeMills");
                    boolean isAutoLocated = object.optBoolean("isAutoLocated");
                    object.optInt("weatherDataSourceId");
                    // Auto-located entries get id 0 and others keep their index. Example: [A,
                    // B(auto), C] gives ids 0, 0, 2, so A and B share id 0.
                    model.cityId = (isAutoLocated ? 0 : i);
                    model.current = defaultIndex == i;
                    model.location.lat = lat;
                    model.location.lng = lng;
                    // The JSON names map across: "longName" goes to cityName, "cityName" to
                    // showName and "detailName" to longName.
                    model.location.cityName = longName;
                    model.location.showName = cityName;
                    model.location.longName = detailName;
                    model.location.timestamp = lastUpdate;
                }
                // Guarantees exactly one current entry when the stored index matched none.
                // Example: three entries and a stored index of 5 make the first entry current.
                boolean findCurrent = false;
                for (CityWeather info : list) {
                    if (info.current) {
                        findCurrent = true;
                        break;
                    }
                }
                if (!findCurrent && list.size() > 0) {
                    list.get(0).current = true;
                }
                return list;
            } catch (Exception e) {
                return null;
            } catch (NoSuchFieldError e) {
                return null;
            }
        }

        /**
         * The preferences file name shared with the legacy data, opened in private mode.
         */
        @Override
        public String getPrefsName(Context context) {
            return "mul_widget";
        }

        @Override
        public int getPrefsMode(Context context) {
            return Context.MODE_PRIVATE;
        }
    }
}
