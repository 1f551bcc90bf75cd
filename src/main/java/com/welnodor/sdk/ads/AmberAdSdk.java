/*
 * Public contract of the ad SDK, reached as a single instance through ImplUtil. Callers first call
 * initSDK with an app ID and first-open time, then use the instance for settings such as
 * ad-blocker use, the AdChoices placement and the blocker package list. The same instance also
 * hands out the ad manager factory and the page-view analytics object. In the shown
 * implementation, getAppID and getContext return nothing until initSDK has run.
 */
package com.welnodor.sdk.ads;

import android.content.Context;

import androidx.annotation.Keep;

import com.welnodor.sdk.ads.analytics.AdPvAnalytics;
import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

import java.util.List;
import java.util.logging.Level;

import unnamed.AdManagerFactory;

@Keep
public abstract class AmberAdSdk {

    public static final String KEY_FLOW_INTERSTITIAL_ACTIVITY = "key_flow_interstitial_activity";

    /**
     * Looks the implementation up through ImplUtil, keyed by this abstract class;
     * AdPvAnalytics.sendAdPvEvent also goes through this call.
     */
    public static AmberAdSdk getInstance() {
        return ImplUtil.getInstance(AmberAdSdk.class);
    }

    /* 初始化广告SDK.
     *
     * @param appID 串联平台的AppID
     */
    public abstract AmberAdSdk initSDK(Context context, String appID, long firstOpenTime);

    /**
     * 初始化广告SDK.
     *
     * @param appID 串联平台的AppID
     */

    public abstract AmberAdSdk initSDK(Context context, String appID, long firstOpenTime, boolean isDebug);

    /**
     * 开启广告SDK日志.
     *
     * @param level 日志级别
     */
    public abstract void logLevel(Level level);


    /**
     * 获取Context
     *
     * @return Context
     */
    public abstract Context getContext();

    /**
     * 设置是否使用AmberADBlock
     */
    public abstract void setAmberAdBlockerCanUse(boolean isCanUse);

    /**
     * 是否使用AmberADBlock
     */
    public abstract boolean isAmberAdBlockerCanUse();

    /**
     * AdChoice在Native广告的显示位置
     */
    public abstract int getAdChoicesPlacement();

    /**
     * AdChoice在Native广告的显示位置
     */
    public abstract void setAdChoicesPlacement(int AD_CHOICES_PLACEMENT);

    /**
     * 获取串联AppID
     *
     * @return AppID
     */
    public abstract String getAppID();

    /**
     * Returns the first-open time that was passed to initSDK.
     */
    public abstract long getFirstOpenTime();


    /**
     * 获取串联初始化的广告平台方法类
     *
     * @return 广告平台方法类
     */
    public abstract AdManagerFactory getAdManagerFactory();

    /**
     * 重置初始化状态
     */
    public abstract void unInit();

    /**
     * 设置AdBlocker擦除广告的包列表
     */
    public abstract void setAdBlockerPkgNameList(List<String> adBlockerPkgNameList);

    public abstract List<String> getAdBlockerPkgNameList();


    /**
     * Supplies the analytics object that AdPvAnalytics.sendAdPvEvent forwards each event to.
     */
    public abstract AdPvAnalytics getAdPvAnalytics();
}
