/*
 * Abstract Service base that attaches its base context only after LocaleHelper.wrapContext has
 * wrapped it.
 */
package com.calnovik.ilanguage.language.base;

import android.app.Service;
import android.content.Context;

import unnamed.LocaleHelper;

public abstract class LBaseService extends Service {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }
}
