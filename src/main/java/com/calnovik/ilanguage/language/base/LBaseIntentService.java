/*
 * Abstract IntentService base that routes its base context through LocaleHelper.wrapContext before
 * attaching it, and whose constructor passes null as the IntentService name.
 */
package com.calnovik.ilanguage.language.base;

import android.app.IntentService;
import android.content.Context;

import unnamed.LocaleHelper;

public abstract class LBaseIntentService extends IntentService {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    protected LBaseIntentService() {
        super(null);
    }
}
