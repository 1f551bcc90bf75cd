/*
 * Abstract base for interstitial ads. It declares the platform id, show and the loaded check. It
 * also provides one shared InterstitialAdCallback whose six methods do nothing. Its two
 * annotations carry no IntDef or StringDef, so they restrict no values.
 */
package com.welnodor.sdk.ads.interstitial.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.InterstitialAdCallback;

public abstract class AmberInterstitialAd {
    @Retention(RetentionPolicy.SOURCE)
    public @interface InterstitialAdPlatform {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface InterstitialAdPlatformName {
    }

    /**
     * 返回广告平台的唯一ID
     */
    public abstract
    @InterstitialAdPlatform
    int getPlatform();


    /**
     * Holds no state, so this single static instance serves every subclass and instance. Every
     * event sent to it is dropped.
     */
    protected static final InterstitialAdCallback noOpListener = new InterstitialAdCallback() {
        @Override
        public void onAdLoaded(AmberInterstitialAd ad) {
        }

        @Override
        public void onLoadFailed(String errorMsg) {
        }

        @Override
        public void onAdClicked(AmberInterstitialAd ad) {
        }

        @Override
        public void onAdOpened(AmberInterstitialAd ad) {
        }

        @Override
        public void onAdLoading(AmberInterstitialAd ad) {
        }

        @Override
        public void onAdDismissed(AmberInterstitialAd ad) {
        }
    };

    public abstract void showAd();

    public abstract boolean isAdLoad();
}
