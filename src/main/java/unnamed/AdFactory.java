/*
 * Turns one AdPlacement into a loader for a given ad format by switching on the placement's
 * platform id. Each dispatching method first packs the placement id, app id and unit id into an
 * extras map for the loader, then picks a loader class per id. An unknown id, or a 50010 placement
 * without flow data or without a jump link, yields null, and the chain builders skip that entry.
 * The native path differs: it wraps every placement without any dispatch.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Interstitial Ad & Native Ad & Banner Ad
 */
public class AdFactory {

    /**
     * Builds the full-screen native controller. The appId argument goes to the constructor, while
     * the extras carry the placement's own app id, so the two values can differ.
     */
    public static NativeAdController createFullScreenAd(int headAdIndex, @NonNull AdPlacement adPlacement, @NonNull Context context, @NonNull String appId,
                                             @Nullable NativeViewConfig params, @NonNull AdEventListener listener, int renderMode) {
        int source = adPlacement.getPlatformId();
        Map<String, String> extras = new HashMap<>();
        extras.put("ad_extras_key_placement_id", adPlacement.getPlacementId());
        extras.put("ad_extras_key_app_id", adPlacement.getAppId());
        extras.put("ad_extras_key_unit_id", adPlacement.getUnitId());
        // platform id of the ad source
        switch (source) {
            case 50002:
                return new AdmobNativeAdLoader(headAdIndex, context, appId, params, extras, listener, renderMode);
            case 50001:
                return new FacebookNativeController(headAdIndex, context, appId, params, extras, listener, renderMode);
            case 50010: {
                FlowAdData data = adPlacement.getData();
                // TextUtils.isEmpty is true for both null and an empty link. A flow placement is
                // therefore built only when it has data and a non-empty jump link; otherwise null
                // tells the caller to drop it.
                if (data == null || TextUtils.isEmpty(data.getJumpLink())) {
                    return null;
                }
                return new FlowNativeController(headAdIndex, context, appId, params, extras, listener, renderMode, adPlacement.getData());
            }
            default:
        }
        // Reached for every platform id not matched by a case above.
        return null;
    }

    /**
     * Called from InterstitialAd.inflateAds. headAdIndex is the placement's position in the source
     * list, and renderMode is 1 for serial or 2 for parallel loading, as that caller passes them.
     */
    @Nullable
    static AdLoader createInterstitialAd(int headAdIndex, @NonNull AdPlacement adPlacement, @NonNull Context context, @NonNull String appId,
                                         @Nullable InterstitialAdCallback listener, int renderMode) {
        int source = adPlacement.getPlatformId();
        Map<String, String> extras = new HashMap<>();
        extras.put("ad_extras_key_placement_id", adPlacement.getPlacementId());
        extras.put("ad_extras_key_app_id", adPlacement.getAppId());
        extras.put("ad_extras_key_unit_id", adPlacement.getUnitId());
        switch (source) {
            case 50001:
                return new FacebookLoader(headAdIndex, context, appId, extras, listener, renderMode);
            case 50002:
                return new AdmobLoader(headAdIndex, context, appId, extras, listener, renderMode);
            case 50010: {
                FlowAdData data = adPlacement.getData();
                if (data == null || TextUtils.isEmpty(data.getJumpLink())) {
                    return null;
                }
                return new FlowLoader(headAdIndex, context, appId, extras, listener, renderMode, adPlacement.getData());
            }
            default:
        }
        return null;
    }

    /**
     * Native slots skip platform dispatch: every placement gets an NativeAdCreator, so this never
     * returns null.
     */
    @Nullable
    static NativeAdCreator createNativeAd(int headAdIndex, @NonNull AdPlacement adPlacement, @NonNull Context context, @NonNull String appId,
                                      @Nullable NativeViewConfig params, @NonNull AdHolderListener listener, int renderMode, ViewGroup mContainer, int adType) {
        // Unlike the other methods, no extras map is built here. The placement itself is handed
        // over together with the container and ad type.
        return new NativeAdCreator(headAdIndex, context, appId, params, adPlacement, listener, renderMode, mContainer, adType);
    }

    /**
     * Called from BannerAd.inflateAds. Height and container are forwarded to the chosen banner
     * loader, and the same null rules as the interstitial path apply.
     */
    @Nullable
    public static BannerLoader createBannerAd(int headAdIndex, @NonNull AdPlacement adPlacement, @NonNull Context context, @NonNull String appId,
                                                    @Nullable BannerAdListener listener, int renderMode, ViewGroup container, int height) {
        int source = adPlacement.getPlatformId();
        Map<String, String> extras = new HashMap<>();
        extras.put("ad_extras_key_placement_id", adPlacement.getPlacementId());
        extras.put("ad_extras_key_app_id", adPlacement.getAppId());
        extras.put("ad_extras_key_unit_id", adPlacement.getUnitId());
        switch (source) {
            case 50001:
                return new FacebookBannerLoader(headAdIndex, context, appId, extras, listener, renderMode, height, container);
            case 50002:
                return new AdMobBannerLoader(headAdIndex, context, appId, extras, listener, renderMode, height, container);
            case 50010: {
                FlowAdData data = adPlacement.getData();
                if (data == null || TextUtils.isEmpty(data.getJumpLink())) {
                    return null;
                }
                return new FlowBannerLoader(headAdIndex, context, appId, extras, listener, renderMode, height, container, adPlacement.getData());
            }
            default:
        }
        return null;
    }
}
