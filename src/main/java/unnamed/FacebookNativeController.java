/*
 * Builds and starts a Facebook native ad request for this controller's placement and unit ids. If
 * an id is missing, a failure is reported through the controller's relay and no request is made.
 * Otherwise the ad object is created with the relay as its event listener, so its load or failure
 * drives the controller chain.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.AmberAdSdkImpl;

import java.util.Map;

/**
 * 功能描述：fb广告请求辅助类
 ***************************************
 */
public class FacebookNativeController extends NativeAdController{

    public FacebookNativeController(int platform, @NonNull Context appContext, @NonNull String adKey,
                                     @Nullable NativeViewConfig viewConfig, @NonNull Map<String, String> adPlatformIdExtras,
                                     @Nullable AdEventListener listener, int chainMode) {
        super(platform, appContext, adKey, viewConfig, adPlatformIdExtras, listener, chainMode);
    }

    @Override
    public void load() {
        // The placement id is checked before the unit id. When both are missing, only the
        // placement failure is reported.
        if (TextUtils.isEmpty(placementId)) {
            //广告请求参数不完整，回调失败
            AdLog.logWarning("facebook native placementId is null");
            eventRelay.onAdFailed("placementId is null");
            return;
        }

        if (TextUtils.isEmpty(unitId)) {
            //广告请求参数不完整，回调失败
            AdLog.logWarning("facebook adUnitId is null");
            eventRelay.onAdFailed("adUnitId is null");
            return;
        }

        String adPlacementId = placementId;
        // Debug builds prepend a fixed tag to the placement id before the request is made.
        if (AmberAdSdkImpl.DEBUG) {
            adPlacementId = "IMG_16_9_APP_INSTALL#" + adPlacementId;
        }

        FacebookNativeAd facebookNativeAd =
            new FacebookNativeAd(platform, appContext, adKey, viewConfig,
                    unitId, adPlacementId, eventRelay, chainMode, contextRef);
        facebookNativeAd.requestAd();
    }

}
