/*
 * Base settings screen that subscribes to unit changes from WeatherDataUnitManager and to
 * configuration changes from SDKConfigManager, both taken from SDKContext, for the activity's
 * lifetime. onCreate registers both observers and onDestroy unregisters them with the same stored
 * context, so subclasses only implement the observer callbacks.
 */
package com.welnodor.sdk.lib.basewidget;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.calnovik.ilanguage.language.base.LBaseActivity;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.config.SDKConfigManager;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

/**
 * 设置页面基类
 *
 */
public abstract class AbsSettingActivity extends LBaseActivity implements SDKConfigManager.ConfigObserver, WeatherDataUnitManager.UnitObserver {

    private Context context;
    private WeatherDataUnitManager weatherConfig;
    private SDKConfigManager sdkConfig;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        weatherConfig = SDKContext.getInstance().getWeatherConfig();
        sdkConfig = SDKContext.getInstance().getSDKConfig();
        weatherConfig.registerUnitObserver(context, this);
        sdkConfig.registerConfigObserver(context, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        weatherConfig.unregisterUnitObserver(context, this);
        sdkConfig.unregisterConfigObserver(context, this);
    }
}
