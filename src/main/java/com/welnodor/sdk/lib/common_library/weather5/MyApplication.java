/*
 * Registers WeatherFragment as the presenter class and Weather5BackgroundFactory as the model
 * class on the shared ComponentFactory, after the base application has run its own setup.
 */
package com.welnodor.sdk.lib.common_library.weather5;

import com.welnodor.sdk.lib.common_library.BaseApplication;

import unnamed.ComponentFactory;
import unnamed.Weather5BackgroundFactory;
import unnamed.WeatherFragment;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ComponentFactory.getInstance().setPresenterClass(WeatherFragment.class);
        ComponentFactory.getInstance().setModelClass(Weather5BackgroundFactory.class);
    }

}
