/*
 * Gives empty bodies to seven BannerAdListener callbacks (click, event, error, close, load,
 * request, impression), so a subclass overrides only the ones it needs.
 */
package unnamed;

import com.welnodor.sdk.ads.banner.base.AmberBannerAd;

public class BannerAdAdapter implements BannerAdListener {

    @Override
    public void onAdClicked(AmberBannerAd ad) {

    }

    @Override
    public void onAdEvent(AdRenderer i) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onAdClosed(AmberBannerAd ad) {

    }

    @Override
    public void onAdLoaded(AmberBannerAd ad) {

    }

    @Override
    public void onAdRequest(AmberBannerAd ad) {

    }

    @Override
    public void onAdImpression(AmberBannerAd ad) {

    }
}
