/*
 * Abstract entry point for the SDK's auto-location and weather-update intervals. Callers get the
 * implementation through getInstance, read or change the two values, sync them with stored
 * configuration, and register ConfigObserver callbacks.
 */
package com.welnodor.sdk.lib.weatherdata.core.config;

import android.content.Context;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

@Keep
public abstract class SDKConfigManager {

    public static SDKConfigManager getInstance() {
        return ImplUtil.getInstance(SDKConfigManager.class);
    }

    public abstract SDKConfigManager refreshSDKConfigUnit();

    public abstract void setAutoLocationConfig(long value);

    public abstract long getAutoLocationConfig(Context context);

    public abstract void setAutoUpdateWeatherConfig(Context context, long value);

    public abstract long getAutoUpdateWeatherConfig(Context context);

    public abstract long[] getUpdateWeatherIntervalsMills();

    public abstract int[] getUpdateWeatherIntervalsRes();

    public abstract void sync();

    public abstract void registerConfigObserver(Context context, ConfigObserver observer);

    public abstract void unregisterConfigObserver(Context context, ConfigObserver observer);


    /**
     * Receives the context and the new interval whenever an implementation reports that the
     * matching setting changed.
     */
    public interface ConfigObserver {
        void onAutoLocationChanged(Context context, long value);
        void onUpdateWeatherChanged(Context context, long value);
    }
}
