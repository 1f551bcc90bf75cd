package com.calnovik.ilanguage.language.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.LocaleHelper;

/**
 * Base of the app's support-library screens: applies the app locale to the base context.
 */
public class LBaseSupportActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }
}
