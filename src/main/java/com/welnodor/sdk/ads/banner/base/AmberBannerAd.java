/*
 * Abstract base for a banner ad that stores its step, request start time, size and view, and
 * leaves init, load, destroy and the platform id and name to subclasses. Integer constants
 * identify platforms and string constants name them. The source-retention annotations let lint
 * check arguments against those sets; they do not exist at runtime.
 */
package com.welnodor.sdk.ads.banner.base;

import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public abstract class AmberBannerAd {

    protected int adStep;
    /**
     * Starts at -1, and nothing in this class assigns it.
     */
    public long startRequestTime = -1;
    /**
     * The values 50001, 50002 and 50010 are also used by the native ad platform constants, so an
     * id alone does not tell banner from native.
     */
    public static final int AMBER_BANNER_FACEBOOK = 50001;
    public static final int AMBER_BANNER_ADMOB = 50002;
    public static final int AMBER_BANNER_FLOW = 50010;        //自家原生
    public static final int AMBER_BANNER_PUBNATIVE = 50011;       //PubNative
    public static final int AMBER_BANNER_SMAATO = 50012;     //Smaato
    public static final int AMBER_BANNER_IRONSOURCE = 50013;  //IRON SOURCE
    public static final int AMBER_BANNER_APPMONET = 50015;  //appmonet

    protected static final String BANNER_FACEBOOK_NAME = "facebook_banner";
    protected static final String BANNER_ADMOB_NAME = "admob_banner";
    protected static final String BANNER_FLOW_NAME = "flow_banner";
    protected static final String BANNER_PUBNATIVE_NAME = "pubnative_banner";
    public static final String BANNER_SMAATO_NAME = "smaato_banner";
    protected static final String BANNER_IRONSOURCE_NAME = "ironsource_banner";
    protected static final String BANNER_MOPUB_NAME = "mopub_banner";
    protected static final String BANNER_APPMONET_NAME = "appmonet_banner";

    public static final String AD_EXTRAS_KEY_APP_ID = "ad_extras_key_app_id";
    public static final String AD_EXTRAS_KEY_UNIT_ID = "ad_extras_key_unit_id";
    public static final String AD_EXTRAS_KEY_PLACEMENT_ID = "ad_extras_key_placement_id";

    public static final int AMBER_BANNER_SIZE_50 = 1001;    //标准窗口
    public static final int AMBER_BANNER_SIZE_250 = 1003;    //矩形窗口

    @IntDef({AMBER_BANNER_FACEBOOK, AMBER_BANNER_ADMOB, AMBER_BANNER_FLOW, AMBER_BANNER_PUBNATIVE,
            AMBER_BANNER_SMAATO, AMBER_BANNER_IRONSOURCE,AMBER_BANNER_APPMONET})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerAdPlatform {
    }

    /**
     * This set also includes the MoPub name, which has no matching integer id in BannerAdPlatform.
     */
    @StringDef({BANNER_FACEBOOK_NAME, BANNER_ADMOB_NAME, BANNER_FLOW_NAME,BANNER_MOPUB_NAME,
            BANNER_PUBNATIVE_NAME, BANNER_SMAATO_NAME, BANNER_IRONSOURCE_NAME,BANNER_APPMONET_NAME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerAdPlatformName {
    }

    /**
     * Limits annotated size arguments to 1001 or 1003. The bannerSize field itself carries no
     * annotation.
     */
    @IntDef({AMBER_BANNER_SIZE_50, AMBER_BANNER_SIZE_250})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerAdSize {
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract void destroy();

    /**
     * 返回广告平台的唯一ID
     */
    public abstract
    @BannerAdPlatform
    int getPlatform();

    //获取广告平台名字
    public abstract
    @BannerAdPlatformName
    String getPlatformName();

    public int getAdStep() {
        return adStep;
    }

    /**
     * Assigned only by subclasses, and stays 0 until one does.
     */
    protected int bannerSize;

    public int getBannerSize() {
        return bannerSize;
    }

    /**
     * Stays null until a subclass assigns it, so getAdView can return null before the ad is
     * loaded.
     */
    protected View adView;

    public View getAdView() {
        return adView;
    }

}
