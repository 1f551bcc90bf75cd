package com.welnodor.sdk.lib.weatherdata.core;

import android.app.Application;
import android.content.Context;

/**
 * Test application: starts the weather SDK the way WeatherBaseApplication.attachBaseContext does,
 * before the manifest's content provider is created.
 */
public class SdkTestApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SDKContext.initialize(this, false);
    }
}
