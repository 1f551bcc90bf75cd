/*
 * Holds the ad SDK's state in one object. initSDK picks an application-level context, starts the
 * Google Mobile Ads and Audience Network SDKs, sets the log level, begins a background device-ID
 * fetch, loads the ad config for the app ID and then marks itself initialized. The other methods
 * read or write plain fields, while the factory and analytics getters return their own singletons.
 */
package com.welnodor.sdk.ads;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.Keep;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.welnodor.sdk.ads.analytics.AdPvAnalytics;
import com.welnodor.sdk.ads.analytics.AdPvAnalyticsImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import unnamed.AdConfigManager;
import unnamed.AdManagerFactory;
import unnamed.AdLog;
import unnamed.AdManagerFactoryImpl;
import unnamed.DeviceIdUtils;

@Keep
public class AmberAdSdkImpl extends AmberAdSdk {

    /**
     * Static, so it is shared by all instances; initApkDebugAble rewrites it at the end of every
     * initSDK, so the DEBUG check inside initSDK sees the value from before that call.
     */
    public static boolean DEBUG;               // Debug开关

    private Context context;                   // context
    private long firstOpenTime;                // 首次打开时间
    private String appID;                      //串联AppID
    private int AD_CHOICES_PLACEMENT = 0;                // AD_CHOICES_PLACEMENT
    private boolean AMBER_AD_BLOCKER_CAN_USE = true;
    private List<String> adBlockerPkgNameList = new ArrayList<>();


    /**
     * Set true by initSDK and false by unInit; unInit leaves context, appID and the other fields
     * as they were.
     */
    private boolean hasInit = false;

    @Override
    public AmberAdSdk initSDK(Context context, String appID, long firstOpenTime) {
        return initSDK(context, appID, firstOpenTime, false);
    }

    @Override
    public AmberAdSdk initSDK(Context context, String appID, long firstOpenTime, boolean customLog) {
        // Keeps an Application as given; otherwise prefers the application context, and falls back
        // to the given context only when the application context is null.
        if (context instanceof Application) {
            this.context = context;
        } else if (context.getApplicationContext() != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        MobileAds.initialize(context);
        AudienceNetworkAds.initialize(context);
        // Logging is Level.ALL when DEBUG is on or customLog is true, and Level.OFF only when both
        // are false.
        if (DEBUG) {
            logLevel(Level.ALL);
        } else {
            logLevel(customLog ? Level.ALL : Level.OFF);
        }
        DeviceIdUtils.fetchDeviceIdInBackground(context);
        this.firstOpenTime = firstOpenTime;

        AdConfigManager.getInstance(context).load(appID);

        this.appID = appID;
        // hasInit turns true only after the config load and the appID assignment have run.
        hasInit = true;

        // Must follow the assignment to this.context above, because initApkDebugAble reads the
        // application info from that field.
        initApkDebugAble();

        return this;
    }

    @Override
    public void logLevel(Level level) {
        AdLog.setLevel(level);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void setAmberAdBlockerCanUse(boolean isCanUse) {
        this.AMBER_AD_BLOCKER_CAN_USE = isCanUse;
    }

    @Override
    public boolean isAmberAdBlockerCanUse() {
        return AMBER_AD_BLOCKER_CAN_USE;
    }

    @Override
    public int getAdChoicesPlacement() {
        return AD_CHOICES_PLACEMENT;
    }

    @Override
    public void setAdChoicesPlacement(@NativeAdOptions.AdChoicesPlacement int AD_CHOICES_PLACEMENT) {
        this.AD_CHOICES_PLACEMENT = AD_CHOICES_PLACEMENT;
    }

    @Override
    public String getAppID() {
        return appID;
    }

    @Override
    public long getFirstOpenTime() {
        return firstOpenTime;
    }

    @Override
    public AdManagerFactory getAdManagerFactory() {
        return AdManagerFactoryImpl.getInstance();
    }

    public boolean hasInit() {
        return hasInit;
    }

    @Override
    public void unInit() {
        hasInit = false;
    }

    @Override
    public void setAdBlockerPkgNameList(List<String> adBlockerPkgNameList) {
        // Keeps the caller's list object itself, so any later changes the caller makes to it show
        // through the getter.
        this.adBlockerPkgNameList = adBlockerPkgNameList;
    }

    @Override
    public List<String> getAdBlockerPkgNameList() {
        return adBlockerPkgNameList;
    }

    @Override
    public AdPvAnalytics getAdPvAnalytics() {
        return AdPvAnalyticsImpl.getInstance();
    }

    /**
     * 初始化SDK是否DEBUG模式
     * 如果APP的manifest中Application开启了debug属性, SDK会认为是DEBUG
     *
     */
    private void initApkDebugAble() {
        DEBUG = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
