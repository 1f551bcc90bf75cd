/*
 * Abstract JobService base, marked for Lollipop because job services start at that API level, that
 * attaches a base context wrapped by LocaleHelper.wrapContext.
 */
package com.calnovik.ilanguage.language.base;

import android.annotation.TargetApi;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;

import unnamed.LocaleHelper;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public abstract class LBaseJobService extends JobService {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }
}
