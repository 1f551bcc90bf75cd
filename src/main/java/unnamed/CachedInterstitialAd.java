/*
 * Wraps one InterstitialAd that begins loading in the constructor, and remembers the loaded ad and
 * when it loaded, for InterstitialAdCache. Every event reaches the constructor's callback.
 * Loading, open, dismiss and click events also reach the listener set through setListener, which
 * is how the caller of takeAd gets events for an ad loaded earlier.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;

public class CachedInterstitialAd {
    public AmberInterstitialAd interstitialAd;
    public InterstitialAdCallback listener;
    /**
     * 0 means the ad has not loaded yet. For an expireMillis such as 2,700,000, the difference
     * from 0 is far larger, so isExpired returns true for an unloaded entry.
     */
    public long cachedTime = 0;
    private long expireMillis;

    CachedInterstitialAd(Context context, String amberAppId, String placementId, @NonNull final InterstitialAdCallback callback, long expireMillis) {
        this.expireMillis = expireMillis;
        InterstitialAd interstitialAd = new InterstitialAd(context, amberAppId, placementId, new InterstitialAdCallback() {
            @Override
            public void onLoadFailed(String error) {
                callback.onLoadFailed(error);
            }

            @Override
            public void onAdLoaded(AmberInterstitialAd interstitialAd) {
                callback.onAdLoaded(interstitialAd);
                // The ad is stored only after a successful load, so getInterstitialAd returns null
                // while loading and after onLoadFailed.
                CachedInterstitialAd.this.interstitialAd = interstitialAd;
                CachedInterstitialAd.this.cachedTime = System.currentTimeMillis();
            }

            @Override
            public void onAdLoading(AmberInterstitialAd interstitialAd) {
                if (listener != null) {
                    listener.onAdLoading(interstitialAd);
                }
                callback.onAdLoading(interstitialAd);
            }

            @Override
            public void onAdOpened(AmberInterstitialAd interstitialAd) {
                if (listener != null) {
                    listener.onAdOpened(interstitialAd);
                }
                callback.onAdOpened(interstitialAd);
            }

            @Override
            public void onAdDismissed(AmberInterstitialAd interstitialAd) {
                if (listener != null) {
                    listener.onAdDismissed(interstitialAd);
                }
                callback.onAdDismissed(interstitialAd);
            }

            @Override
            public void onAdClicked(AmberInterstitialAd interstitialAd) {
                if (listener != null) {
                    listener.onAdClicked(interstitialAd);
                }
                callback.onAdClicked(interstitialAd);
            }
        });
        interstitialAd.setCacheEnabled(false);
        interstitialAd.load();
    }

    public void setListener(InterstitialAdCallback listener) {
        this.listener = listener;
    }


    public AmberInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    /**
     * The >= makes the exact bound count: with expireMillis 2,700,000, an ad cached at 1,000 is
     * expired at 2,701,000.
     */
    public boolean isExpired() {
        if (System.currentTimeMillis() - cachedTime >= expireMillis) {
            return true;
        }

        return false;
    }
}
