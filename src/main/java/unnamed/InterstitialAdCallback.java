/*
 * Receives an interstitial's lifecycle events; AdLoader's LoaderListener implements it to update
 * loader state and forward to the caller's own instance.
 */
package unnamed;

import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;

public interface InterstitialAdCallback {
    void onAdLoaded(AmberInterstitialAd advert);

    void onLoadFailed(String code);

    void onAdClicked(AmberInterstitialAd advert);

    void onAdOpened(AmberInterstitialAd advert);

    void onAdLoading(AmberInterstitialAd advert);

    void onAdDismissed(AmberInterstitialAd advert);
}
