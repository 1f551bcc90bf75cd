/*
 * Application base that, after the superclass handles each configuration change, passes itself to
 * LocaleHelper.wrapContext.
 */
package com.calnovik.ilanguage.language.base;

import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import unnamed.LocaleHelper;

public class LBaseApplication extends MultiDexApplication {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.wrapContext(this);
    }
}
