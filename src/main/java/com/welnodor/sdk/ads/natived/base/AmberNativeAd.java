/*
 * Abstract native ad built on NativeAdData that adds platform id and name contracts and refresh
 * state. Refresh here is only flags and an interval, and nothing in this class schedules work.
 * startRefresh stores the interval and sets both flags. stopRefresh clears only startRefresh, so
 * onRefresh stays true once any refresh has begun. The overridden step, image, referrer and link
 * accessors only delegate to the superclass.
 */
package com.welnodor.sdk.ads.natived.base;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.NativeAdData;

@Keep
public abstract class AmberNativeAd extends NativeAdData {
    public static final int AMBER_NATIVE_FACEBOOK = 50001;
    public static final int AMBER_NATIVE_ADMOB_ADVANCED = 50002;
    public static final int AMBER_NATIVE_FLOW = 50010;

    protected static final String NATIVE_FACEBOOK_NAME = "facebook_native";
    protected static final String NATIVE_ADMOB_NAME = "admob_native";
    protected static final String NATIVE_FLOW_NAME = "flow_native";

    /**
     * The no-argument startRefresh reuses this value, which is the last interval passed in. For
     * example, after startRefresh(30000), stopRefresh() and startRefresh(), the interval is 30000.
     */
    protected long refreshInterval = 60000;

    /**
     * 是否刷新当前广告或者刷新过当前广告
     */
    public boolean onRefresh = false;
    /**
     * True from startRefresh until stopRefresh; isRefreshAd returns it.
     */
    public boolean startRefresh = false;


    public static final String AD_EXTRAS_KEY_APP_ID = "ad_extras_key_app_id";
    public static final String AD_EXTRAS_KEY_UNIT_ID = "ad_extras_key_unit_id";
    public static final String AD_EXTRAS_KEY_PLACEMENT_ID = "ad_extras_key_placement_id";

    @IntDef({AMBER_NATIVE_FACEBOOK, AMBER_NATIVE_ADMOB_ADVANCED, AMBER_NATIVE_FLOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NativeAdPlatform {
    }

    @StringDef({NATIVE_FACEBOOK_NAME, NATIVE_ADMOB_NAME, NATIVE_FLOW_NAME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NativeAdPlatformName {
    }

    /**
     * 返回广告平台的唯一ID
     */
    public abstract
    @NativeAdPlatform
    int getPlatform();

    //获取广告平台名字
    public abstract
    @NativeAdPlatformName
    String getPlatformName();

    public void startRefresh() {
        startRefresh(refreshInterval);
    }

    public void startRefresh(long interval) {
        this.refreshInterval = interval;
        startRefresh = true;
        onRefresh = true;
    }

    public boolean isRefreshAd() {
        return startRefresh;
    }

    public void stopRefresh() {
        startRefresh = false;
    }

    @Override
    public int getAdStep() {
        return super.getAdStep();
    }

    @Override
    public void setAdStep(int mAdStep) {
        super.setAdStep(mAdStep);
    }

    @Nullable
    @Override
    public String getMainImageUrl() {
        return super.getMainImageUrl();
    }

    @Override
    public void setMainImageUrl(String imageUrl) {
        super.setMainImageUrl(imageUrl);
    }

    @Nullable
    @Override
    public String getIconImageUrl() {
        return super.getIconImageUrl();
    }

    @Override
    public void setIconImageUrl(String iconImageUrl) {
        super.setIconImageUrl(iconImageUrl);
    }

    @Nullable
    @Override
    public String getReferrer() {
        return super.getReferrer();
    }

    @Override
    public void setReferrer(String referrer) {
        super.setReferrer(referrer);
    }

    @Nullable
    @Override
    public String getJumpLink() {
        return super.getJumpLink();
    }

    @Override
    public void setJumpLink(@Nullable String mJumpLink) {
        super.setJumpLink(mJumpLink);
    }
}
