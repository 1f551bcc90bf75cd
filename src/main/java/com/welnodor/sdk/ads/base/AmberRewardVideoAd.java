/*
 * Abstract base for rewarded video ads with a single platform. Subclasses implement init, load,
 * the loaded check, show and destroy, and the base exposes the step. The two annotations reuse
 * banner-style names but restrict values to the one reward video id and name.
 */
package com.welnodor.sdk.ads.base;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public abstract class AmberRewardVideoAd {

    /**
     * Assigned only by subclasses, and reads 0 until one does.
     */
    protected int adStep;

    /**
     * Same number as the banner AdMob id.
     */
    public static final int AMBER_REWARD_VIDEO_ADMOB = 50002;
    protected static final String REWARD_VIDEO_ADMOB_NAME = "admob_rewardvideo";

    @IntDef({AMBER_REWARD_VIDEO_ADMOB})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerAdPlatform {
    }

    @StringDef({REWARD_VIDEO_ADMOB_NAME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BannerAdPlatformName {
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract boolean isAdLoad();

    public abstract void destroy();

    public abstract void showAd();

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

    public static final String AD_EXTRAS_KEY_APP_ID = "ad_extras_key_app_id";
    public static final String AD_EXTRAS_KEY_UNIT_ID = "ad_extras_key_unit_id";
    public static final String AD_EXTRAS_KEY_PLACEMENT_ID = "ad_extras_key_placement_id";


}
