/*
 * Holds one loaded ad for a caller: setting a banner clears the native ad and setting a native ad
 * clears the banner, so the holder keeps at most one ad at a time, and the has and get methods and
 * isEmpty report which one, if any, is present.
 */
package unnamed;

import com.welnodor.sdk.ads.banner.base.AmberBannerAd;
import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;
import com.welnodor.sdk.ads.natived.base.AmberNativeAd;

/**
 * 管理不同广告的对象
 */
public class AdHolder {
    private AmberBannerAd banner;
    private AmberInterstitialAd interstitial;
    private AmberNativeAd nativeAd;

    public boolean hasNativeAd() {
        return nativeAd != null;
    }

    public boolean hasBanner() {
        return banner != null;
    }

    public AmberBannerAd getBanner() {
        return banner;
    }

    public AmberNativeAd getNativeAd() {
        return nativeAd;
    }

    public void setBanner(AmberBannerAd banner) {
        this.nativeAd = null;
        this.interstitial = null;
        this.banner = banner;
    }

    public void setNativeAd(AmberNativeAd nativeAd) {
        this.banner = null;
        this.interstitial = null;
        this.nativeAd = nativeAd;
    }

    public boolean isEmpty() {
        return interstitial == null && nativeAd == null && banner == null;
    }
}
