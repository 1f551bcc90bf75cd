/*
 * Builds a FlowNativeAd for the controller chain from locally supplied FlowAdData. load checks the
 * unit id, placement id, ad data and network state, in that order. It reports the first failed
 * check to the relay and stops there. Otherwise it copies the image URLs, the jump link and the
 * localized text picked for the data into the ad.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * 功能描述：flow广告请求辅助类
 ***************************************
 */

public class FlowNativeController extends NativeAdController {
    /**
     * May be null, in which case load fails with a message instead of building an ad.
     */
    private FlowAdData flowAdData;

    public FlowNativeController(int platform, @NonNull Context appContext, @NonNull String adKey,
                                 @Nullable NativeViewConfig viewConfig, @NonNull Map<String, String> adPlatformIdExtras,
                                 @Nullable AdEventListener listener, int chainMode, FlowAdData flowAdData) {
        super(platform, appContext, adKey, viewConfig, adPlatformIdExtras, listener, chainMode);
        this.flowAdData = flowAdData;
    }

    @Override
    public void load() {
        if (TextUtils.isEmpty(unitId)) {
            //广告请求参数不完整，回调失败
            AdLog.logWarning("flow adUnitId is null");
            eventRelay.onAdFailed("adUnitId is null");
            return;
        }

        if (TextUtils.isEmpty(placementId)) {
            //广告请求参数不完整，回调失败
            AdLog.logWarning("flow native placementId is null");
            eventRelay.onAdFailed("placementId is null");
            return;
        }

        if (null == flowAdData) {
            //flowAdData为空，回调失败
            AdLog.logWarning("FlowAdData is null");
            eventRelay.onAdFailed("Flow ad data is null");
            return;
        }

        // Even with local data, no ad is built while the network is unavailable.
        if (!AdUtils.isNetworkAvailable(appContext)) {
            //网络不可用，回调失败
            AdLog.logWarning("the network is unavailable");
            eventRelay.onAdFailed("the network is unavailable");
            return;
        }

        FlowNativeAd fn =
                new FlowNativeAd(platform, appContext, adKey, viewConfig,
                        unitId, placementId, eventRelay, chainMode, contextRef);

        fn.setIconImageUrl(flowAdData.getIconImg());
        fn.setMainImageUrl(flowAdData.getMainImg());
        fn.setJumpLink(flowAdData.getJumpLink());
        FlowMsg flowMsg = AdUtils.pickLocalized(flowAdData);
        // When no localized message is found, the title, description and call-to-action setters
        // are not called.
        if (null != flowMsg) {
            fn.setTitle(flowMsg.getTitle());
            fn.setDescription(flowMsg.getDesc());
            fn.setCallToAction(flowMsg.getCallToAction());
        }
        fn.stopService();
    }
}
