/*
 * Application class. onCreate runs the weather base setup first, then gives HomeActivity to
 * ReportPushInitializer as the report activity, to startPage, and to initSdks along with this
 * application. The callback overrides decide where taps lead: pop, push and link taps go through
 * startLaunchActivity. A pop tap with news opens WeatherWarnActivity, and a warning action opens
 * its URL through NewsManager.
 */
package com.welnodor.sdk.lib.common_library;

import android.content.Context;
import android.content.Intent;

import com.welnodor.sdk.lib.basewidget.WeatherBaseApplication;
import com.welnodor.sdk.lib.basewidget.otheractivity.WeatherWarnActivity;
import com.welnodor.sdk.lib.common_library.home.HomeActivity;
import com.welnodor.sdk.newslib.NewsManager;

import unnamed.ReportPushInitializer;

/**
 * The app's Application: after the weather base sets up, the home screen becomes the target of
 * reports, notifications and pops, the SDKs start, and pop and push taps open their screens.
 */
public class BaseApplication extends WeatherBaseApplication {
    @Override
    public void onCreate() {
        // The base setup runs before the home page is registered and the SDKs are initialised.
        super.onCreate();
        ReportPushInitializer.setReportActivity(HomeActivity.class);
        startPage(HomeActivity.class);
        ReportPushInitializer.initSdks(this, HomeActivity.class, true, this);
    }

    @Override
    public void onPopClick(Context context, String type) {
        // The type argument is not passed on, so every pop opens the same launch screen.
        ReportPushInitializer.startLaunchActivity(context);
    }

    @Override
    public void onPushClick(Context context, String type) {
        ReportPushInitializer.startLaunchActivity(context);
    }

    @Override
    public void onLinkClick(Context context, String type) {
        ReportPushInitializer.startLaunchActivity(context);
    }

    @Override
    public void onPopClickWithNews(Context context, String type, boolean hasNews) {
        // The type is passed on under open_from_extra. NEW_TASK lets the activity start from a
        // context that is not an activity.
        context.startActivity(new Intent(context, WeatherWarnActivity.class)
                .putExtra("open_from_extra", type)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onWarningAction(Context context, int action, String url, String title) {
        // Opens url with title in NewsManager's web view screen.
        NewsManager.getInstance().launchWebViewActivity(context, url, title);
    }
}
