/*
 * Callbacks from a banner ad to the code that loads it; BannerLoader.LoaderListener implements
 * them to drive delivery and analytics.
 */
package unnamed;

import com.welnodor.sdk.ads.banner.base.AmberBannerAd;

/**
 * 横幅广告回调
 */
public interface BannerAdListener {
    void onAdLoaded(AmberBannerAd ad);

    void onError(String error);

    void onAdClicked(AmberBannerAd ad);

    void onAdClosed(AmberBannerAd ad);

    void onAdRequest(AmberBannerAd ad);

    void onAdImpression(AmberBannerAd ad);

    void onAdEvent(AdRenderer error);
}
