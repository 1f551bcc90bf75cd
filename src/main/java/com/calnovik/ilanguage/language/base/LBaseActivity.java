package com.calnovik.ilanguage.language.base;

import android.app.Activity;
import android.content.Context;

import unnamed.LocaleHelper;

public abstract class LBaseActivity extends Activity {
    /**
     * Every activity subclass gets the locale-wrapped context before any callback runs.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }
}
