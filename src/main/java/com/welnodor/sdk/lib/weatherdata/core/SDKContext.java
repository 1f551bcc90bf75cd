/*
 * Public entry point of the weather SDK. The static initialize stores one application-level
 * Context, switches auto-update on or off, and then calls onInitialize on the instance that
 * ImplUtil resolves. getContext hands that stored Context to the rest of the SDK. The abstract
 * members cover configuration (icon adapter, unit default, source order, sync manager) and
 * operations (init, data and config syncing, main-app reset). initialize must run before
 * getContext or any member that depends on it.
 */
package com.welnodor.sdk.lib.weatherdata.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;
import com.welnodor.sdk.lib.weatherdata.core.config.SDKConfigManager;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataSource;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.icon.IWeatherIconAdapter;

import unnamed.CityWeather;
import unnamed.WeatherTextProvider;
import unnamed.SyncManager;
import unnamed.ResultCallback;
import unnamed.EntityDao;

@Keep
public abstract class SDKContext {
    /**
     * Only the first initialize call sets this field, and it is read through getContext.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile Context sContext;
    /**
     * 初始化错误
     */
    public static final int INIT_STATUS_ERROR = 3;
    /**
     * 初始化完成
     */
    public static final int INIT_STATUS_SUC = 2;
    /**
     * 初始化进行中
     */
    public static final int INIT_STATUS_ING = 1;
    /**
     * 未初始化
     */
    public static final int INIT_STATUS_NO = 0;

    /**
     * Delegates to ImplUtil to get the concrete implementation.
     */
    public static SDKContext getInstance() {
        return ImplUtil.getInstance(SDKContext.class);
    }

    @RequiresPermission
    public static void initialize(@NonNull Context context) {
        // Auto-update defaults to on.
        initialize(context, true);
    }

    @RequiresPermission
    public static void initialize(@NonNull Context context, boolean autoUpdate) {
        // Only the first call has any effect. Later calls are ignored, even with a different
        // context or autoUpdate flag.
        if (null == sContext) {
            if (context instanceof Application) {
                sContext = context;
            } else {
                sContext = context.getApplicationContext();
                // Falls back to the given context when getApplicationContext returns null.
                if (null == sContext) {
                    sContext = context;
                }
            }
            // The auto-update flag is set before onInitialize runs.
            if (autoUpdate) {
                SDKContext.getInstance().startAutoUpdate();
            } else {
                SDKContext.getInstance().stopAutoUpdate();
            }
            // onInitialize receives the caller's original context, not the application context
            // stored above.
            SDKContext.getInstance().onInitialize(context);
        }
    }

    public static Context getContext() {
        if (sContext == null) {
            // The message says to call initialize in the Application; with multidex, it should be
            // the last line of attachBaseContext.
            throw new NullPointerException("必须在 Application" +
                    "中初始化，如果有分包，需要在进行分包之后，如放在attachBaseContext(base)最后一行，调用 SDKContext.initialize() 方法");
        }

        return sContext;
    }

    public abstract SDKContext setWeatherDataAdapter(IWeatherIconAdapter adapter);

    public abstract IWeatherIconAdapter getWeatherDataAdapter();

    public abstract SDKContext setWeatherUnitDefault(WeatherTextProvider provider);

    public abstract WeatherTextProvider getWeatherUnitDefault();

    public abstract SDKContext setOrder(WeatherDataSource.SourceOrder order);

    public abstract WeatherDataSource.SourceOrder getOrder();

    public abstract SDKContext setSDKSyncManager(SyncManager manager);

    public abstract SyncManager getSDKSyncManager();

    public abstract EntityDao<CityWeather> getSDKCityWeatherStorage();

    public abstract void init(ResultCallback<Object> callback);

    public abstract void onInitialize(Context context);

    public abstract void resetMainApp();

    public abstract CityWeatherManager getCityWeatherManager();

    public abstract SDKConfigManager getSDKConfig();

    public abstract WeatherDataUnitManager getWeatherConfig();

    public abstract void syncCityWeatherData();

    public abstract SDKContext startAutoUpdate();

    public abstract SDKContext stopAutoUpdate();

    public abstract boolean isOpenAutoUpdate();

    public abstract void syncWeatherUnitConfig();

    public abstract void syncSDKUnitConfig();

}
