/*
 * Loads a banner from FlowAdData given at construction. It fails through loaderListener.onError
 * when the placement id is empty, the data is null or the network is unavailable, checked in that
 * order, and otherwise builds a FlowBannerAd that reports its load before returning.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * 流量横幅广告加载类
 */
public class FlowBannerLoader extends BannerLoader {

    private FlowAdData flowAdData;

    public FlowBannerLoader(int adSource, @NonNull Context context, @NonNull String slotId, @NonNull Map<String, String> config, @Nullable BannerAdListener adListener, int loadMode, int priority, ViewGroup viewGroup, FlowAdData flowAdData) {
        super(adSource, context, slotId, config, adListener, loadMode, viewGroup, priority);
        this.flowAdData = flowAdData;
    }

    /**
     * Returning false means show() delivers through this loader only when a next loader is set.
     */
    @Override
    public boolean hasOwnAd() {
        return false;
    }

    @Override
    public void load() {
        // 检验广告请求参数
        if (TextUtils.isEmpty(placementId)) {
            AdLog.logWarning("flow placementId is null");
            loaderListener.onError("placementId is null");
            return;
        }

        if (flowAdData == null) {
            AdLog.logWarning("flow ad data is null");
            loaderListener.onError("FlowAdData is null");
            return;
        }

        // Checked last, so a missing placement id or missing data is reported ahead of a network
        // problem.
        if (!AdUtils.isNetworkAvailable(appContext)) {
            AdLog.logWarning("the network is unavailable");
            loaderListener.onError("the network is unavailable");
            return;
        }

        FlowBannerAd flowAd = new FlowBannerAd(adSource, appContext, slotId, unitId, placementId, loaderListener, loadMode, priority, contextRef, flowAdData);
        flowAd.loadAd();
    }
}
