/*
 * Wraps one BannerAd that starts loading as soon as it is built, and records the loaded banner and
 * its load time for BannerAdCache. Events go to the constructor's callback. Click, impression,
 * request and close events also go to a listener attached later with setListener, so a caller who
 * takes the ad from the cache still hears them.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welnodor.sdk.ads.banner.base.AmberBannerAd;

public class CachedBannerAd {
    public AmberBannerAd bannerAd;
    public BannerAdListener listener;
    /**
     * Stays 0 until onAdLoaded, so isExpired reports an entry that has not loaded as expired.
     */
    public long cachedTime = 0;
    private long expireMillis;

    CachedBannerAd(Context context, String amberAppId, String placementId, @NonNull final BannerAdListener callback, long expireMillis,int adType) {
        this.expireMillis = expireMillis;
        BannerAd bannerAd = new BannerAd(context, amberAppId, placementId, new BannerAdListener() {
            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onAdLoaded(AmberBannerAd bannerAd) {
                callback.onAdLoaded(bannerAd);
                // Only this callback fills bannerAd, which is how hasCached tells a loaded entry
                // from one still loading; a load error leaves it null.
                CachedBannerAd.this.bannerAd = bannerAd;
                CachedBannerAd.this.cachedTime = System.currentTimeMillis();
            }

            @Override
            public void onAdClicked(AmberBannerAd bannerAd) {
                if (listener != null) {
                    listener.onAdClicked(bannerAd);
                }
                callback.onAdClicked(bannerAd);
            }

            @Override
            public void onAdImpression(AmberBannerAd bannerAd) {
                if (listener != null) {
                    listener.onAdImpression(bannerAd);
                }
                callback.onAdImpression(bannerAd);
            }

            @Override
            public void onAdRequest(AmberBannerAd bannerAd) {
                if (listener != null) {
                    listener.onAdRequest(bannerAd);
                }
                callback.onAdRequest(bannerAd);
            }

            @Override
            public void onAdClosed(AmberBannerAd bannerAd) {
                if (listener != null) {
                    listener.onAdClosed(bannerAd);
                }
                callback.onAdClosed(bannerAd);
            }

            @Override
            public void onAdEvent(AdRenderer event) {

            }
        },null,adType);
        bannerAd.setCacheEnabled(false);
        bannerAd.load();
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public AmberBannerAd getBannerAd() {
        return bannerAd;
    }

    /**
     * With the 2,700,000 ms that BannerAdCache passes, a banner loaded at time t is expired from t
     * + 2,700,000 on, the bound included.
     */
    public boolean isExpired() {
        if (System.currentTimeMillis() - cachedTime >= expireMillis) {
            return true;
        }

        return false;
    }
}
