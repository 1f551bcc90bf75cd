package unnamed;

import com.welnodor.sdk.ads.natived.base.AmberNativeAd;

/**
 * 功能描述：原生信息流广告回调接口
 ***************************************
 */

public interface AdEventListener {
    /** 信息流广告加载成功 */
    public void onAdLoaded(AmberNativeAd nativeAd);

    /** 信息流广告加载失败 */
    public void onAdFailed(String errorMsg);

    /** 信息流广告被点击 */
    public void onAdShown(AmberNativeAd nativeAd);

    /** 信息流广告曝光 */
    public void onAdClicked(AmberNativeAd nativeAd);

    /** 信息流广告开始请求 */
    public void onAdClosed(AmberNativeAd nativeAd);
}
