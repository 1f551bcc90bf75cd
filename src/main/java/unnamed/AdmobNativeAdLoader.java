/*
 * Starts an AdMob native load for one configured slot. It initialises MobileAds with the app
 * context, checks that the placement and unit ids are present, then creates and loads an
 * AdmobNativeAd whose callbacks report through eventRelay. Fields such as appId, unitId,
 * viewConfig and chainMode come from NativeAdController, and chainMode is passed in as the ad's
 * weight.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.welnodor.sdk.ads.AmberAdSdkImpl;

import java.util.Map;

public class AdmobNativeAdLoader extends NativeAdController {

    /**
     * constructor
     */
    public AdmobNativeAdLoader(int platform,
                               Context context,
                               String slotId,
                               NativeViewConfig config,
                               Map<String, String> serverExtras,
                               AdEventListener listener,
                               int adType) {
        super(platform, context, slotId, config, serverExtras, listener,adType);
    }

    /**
     * start ad
     */
    @Override
    public void load() {
        String appid = appId;
        String placementId = this.placementId;
        // With DEBUG set, fixed literal app and placement ids replace the configured ones.
        if (AmberAdSdkImpl.DEBUG) {
            appid = "ca-app-pub-3940256099942544";
            placementId = "ca-app-pub-3940256099942544/2247696110";

        }

        // MobileAds.initialize runs before the id checks. It is passed the app id only when one is set.
        if (TextUtils.isEmpty(appid)) {
            MobileAds.initialize(appContext);
        } else {
            MobileAds.initialize(appContext, appid);
        }

        // An empty id fails through eventRelay and stops the load; placementId is checked before
        // unitId.
        if (TextUtils.isEmpty(placementId)) {
            AdLog.logWarning("admob native placementId is null");
            eventRelay.onAdFailed("placementId is null");
            return;
        }

        if (TextUtils.isEmpty(unitId)) {
            AdLog.logWarning("admob adUnitId is null");
            eventRelay.onAdFailed("adUnitId is null");
            return;
        }

        // Create a AdmobNativeAd instance
        new AdmobNativeAd(platform, appContext, adKey, viewConfig, unitId, placementId, eventRelay,chainMode, contextRef).loadAd();
    }
}
