/*
 * Keeps a cached SDKConfigUnit in step with the copy stored behind SDKContentProvider, and tells
 * registered observers when an interval changes. Setters edit the cached unit, raise a pending
 * flag and save it. refreshSDKConfigUnit reloads, merges, and notifies observers for each interval
 * that differs or is flagged. sync refreshes, then saves again when the merge marked the unit as
 * needing it.
 */
package com.welnodor.sdk.lib.weatherdata.core.config;

import android.content.Context;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.weatherdata.core.SDKContentProvider;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtils;
import com.welnodor.sdk.lib.weatherdata.R;

@Keep
public class SDKConfigManagerImpl extends SDKConfigManager {

    /**
     * Default auto-location interval: 60 * 1000 * 15 = 900,000 ms, which is fifteen minutes.
     */
    public static final int UPDATE_AUTO_LOCATION = 60 * 1000 * 15;
    private static final long UPDATE_WEATHER_INTERVAL_MILLS_30m = 1000L * 60 * 30;
    private static final long UPDATE_WEATHER_INTERVAL_MILLS_1h = 1000L * 60 * 60;
    private static final long UPDATE_WEATHER_INTERVAL_MILLS_3h = 1000L * 60 * 60 * 3;
    private static final long UPDATE_WEATHER_INTERVAL_MILLS_6h = 1000L * 60 * 60 * 6;
    public static final long UPDATE_WEATHER = UPDATE_WEATHER_INTERVAL_MILLS_3h;

    /**
     * Weather interval choices, shortest first; index i pairs with index i of
     * UPDATE_WEATHER_INTERVALS_RES, so both arrays must keep the same order.
     */
    private static final long[] UPDATE_WEATHER_INTERVALS_MILLS = {
            UPDATE_WEATHER_INTERVAL_MILLS_30m,
            UPDATE_WEATHER_INTERVAL_MILLS_1h,
            UPDATE_WEATHER_INTERVAL_MILLS_3h,
            UPDATE_WEATHER_INTERVAL_MILLS_6h,
    };
    // string resource ids for the interval labels
    private static final int UPDATE_WEATHER_INTERVAL_RES_30m = R.string.update_interval_30_minutes;
    private static final int UPDATE_WEATHER_INTERVAL_RES_1h = R.string.update_interval_1_hour;
    private static final int UPDATE_WEATHER_INTERVAL_RES_3h = R.string.update_interval_3_hours;
    private static final int UPDATE_WEATHER_INTERVAL_RES_6h = R.string.update_interval_6_hours;
    private static final int[] UPDATE_WEATHER_INTERVALS_RES = {
            UPDATE_WEATHER_INTERVAL_RES_30m,
            UPDATE_WEATHER_INTERVAL_RES_1h,
            UPDATE_WEATHER_INTERVAL_RES_3h,
            UPDATE_WEATHER_INTERVAL_RES_6h,
    };

    @Retention(RetentionPolicy.SOURCE)
    public @interface Config {
    }

    private static final String CONFIG_UPDATE_LOCATION = "sdk_config_update_location";
    private static final String CONFIG_UPDATE_WEATHER = "sdk_config_update_weather";

    /**
     * Cached configuration, updated in place after the first load; it stays null while the
     * provider returns nothing.
     */
    private SDKConfigUnit mSDKConfigUnit;
    private static volatile SDKConfigManager mInstance = null;


    /**
     * These force the next refresh to notify observers even when the reloaded value equals the
     * cached one, as it will after a setter's own save.
     */
    private boolean mLocationUpdated;
    private boolean mWeatherUpdated;

    /**
     * Guards mObservers in register and unregister; those methods also hold the instance monitor,
     * which refreshSDKConfigUnit holds while iterating.
     */
    private Object OBSERVER_LOCK = new Object();

    private List<ConfigObserver> mObservers = new ArrayList<>();

    private SDKConfigManagerImpl() {
        refreshSDKConfigUnit();
    }

    /**
     * Reloads under the instance monitor and returns this. Example: cached weather 3h with stamp
     * 100 and reload 1h with stamp 200, so weatherUpdated is true, updateData copies 1h, and each
     * observer gets onUpdateWeatherChanged with 3,600,000.
     */
    @Override
    public final SDKConfigManager refreshSDKConfigUnit() {
        synchronized (this) {
            Context mContext = SDKContext.getContext();
            LogUtils.traceStart(mContext, SDKConfigManager.class, "refreshSDKConfigUnit", "");
            SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(mContext);
            SDKConfigUnit configUnit = helper.getSDKConfigUnit(mContext);
            // The first load is adopted without notifications; if it is null, the next call tries
            // again.
            if (mSDKConfigUnit == null) {
                mSDKConfigUnit = configUnit;
            } else {
                if (configUnit != null) {
                    // Compared before updateData, which overwrites the cached values.
                    boolean locationUpdated = (mSDKConfigUnit.getAutoLocationTime() != configUnit.getAutoLocationTime()) || mLocationUpdated;
                    boolean weatherUpdated = (mSDKConfigUnit.getUpdateWeatherTime() != configUnit.getUpdateWeatherTime()) || mWeatherUpdated;
                    mSDKConfigUnit.updateData(configUnit);
                    if (locationUpdated || weatherUpdated) {
                        for (ConfigObserver observer : mObservers) {
                            if (locationUpdated) {
                                observer.onAutoLocationChanged(mContext, mSDKConfigUnit.getAutoLocationTime());
                            }
                            if (weatherUpdated) {
                                observer.onUpdateWeatherChanged(mContext, mSDKConfigUnit.getUpdateWeatherTime());
                            }
                        }
                        // Flags clear only after a notification round; a null reload leaves them
                        // set.
                        mLocationUpdated = false;
                        mWeatherUpdated = false;
                    }
                }
            }
            return this;
        }
    }


    /**
     * Stamps and saves the cached unit using the context from SDKContext; observers hear of it
     * only at the next refresh.
     */
    @Override
    public final synchronized void setAutoLocationConfig(long autoLocationTime) {
        Context context = SDKContext.getContext();
        mSDKConfigUnit.setAutoLocationTime(autoLocationTime);
        mLocationUpdated = true;
        updateSettting(context, false);
    }

    @Override
    public final long getAutoLocationConfig(Context mContext) {
        return mSDKConfigUnit.getAutoLocationTime();
    }

    @Override
    public final synchronized void setAutoUpdateWeatherConfig(Context mContext, long value) {
        mSDKConfigUnit.setUpdateWeatherTime(value);
        mWeatherUpdated = true;
        updateSettting(mContext, false);
    }

    @Override
    public final long getAutoUpdateWeatherConfig(Context mContext) {
        return mSDKConfigUnit.getUpdateWeatherTime();
    }

    /**
     * Returns the internal array, not a copy, so callers must not modify it.
     */
    @Override
    public final long[] getUpdateWeatherIntervalsMills() {
        return UPDATE_WEATHER_INTERVALS_MILLS;
    }

    @Override
    public final int[] getUpdateWeatherIntervalsRes() {
        return UPDATE_WEATHER_INTERVALS_RES;
    }


    /**
     * Saves the merged unit back with runOnWorkerThread true when updateData saw a different
     * stamp. needUpdate clears first, so later syncs skip the save until another merge sets it.
     */
    @Override
    public final void sync() {
        Context context = SDKContext.getContext();
        LogUtils.traceStart(context, SDKConfigManager.class, "sync", "star");
        refreshSDKConfigUnit();
        if (mSDKConfigUnit.needUpdate) {
            LogUtils.traceStart(context, SDKConfigManager.class, "sync", "doing");
            mSDKConfigUnit.needUpdate = false;
            updateSettting(context, true);
        }
    }


    /**
     * Writes the whole cached unit; setters pass false for runOnWorkerThread and sync passes true.
     */
    private synchronized void updateSettting(Context context, boolean runOnWorkerThread) {
        LogUtils.traceStart(context, WeatherDataUnitManager.class, "updateSettting", "doing");
        SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(context);
        helper.saveSDKConfigUnit(context, mSDKConfigUnit, runOnWorkerThread);
    }

    /**
     * Null and observers already present by equals are ignored, so each is notified once per
     * change.
     */
    @Override
    public final synchronized void registerConfigObserver(Context mContext, ConfigObserver observer) {
        if (observer != null) {
            synchronized (OBSERVER_LOCK) {
                if (!mObservers.contains(observer)) {
                    mObservers.add(observer);
                }
            }
        }
    }

    @Override
    public final synchronized void unregisterConfigObserver(Context mContext, ConfigObserver observer) {
        if (observer != null) {
            synchronized (OBSERVER_LOCK) {
                mObservers.remove(observer);
            }
        }
    }

}
