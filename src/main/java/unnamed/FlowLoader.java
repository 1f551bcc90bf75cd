/*
 * Loads a flow interstitial from the FlowAdData given at construction, failing through
 * innerListener when a requirement is missing, and marks itself not cacheable.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class FlowLoader extends AdLoader {
    private FlowAdData flowAdData;

    public FlowLoader(int priority, @NonNull Context context,
                      @NonNull String adSource,
                      @NonNull Map<String, String> extras,
                      @Nullable InterstitialAdCallback listener,
                      int loadType, FlowAdData adData) {
        super(priority, context, adSource, extras, listener, loadType);
        this.flowAdData = adData;
    }

    @Override
    public void load() {
        // Checks run in the order placementId, data, network; the first that fails ends the load
        // with its message, so AdLoader's chain rules apply as for a network failure.
        if (TextUtils.isEmpty(placementId)) {
            AdLog.logWarning("flow interstitial placementId is null");
            innerListener.onLoadFailed("placementId is null");
            return;
        }
        if (flowAdData == null) {
            AdLog.logWarning("FlowAdData placementId is null");
            innerListener.onLoadFailed("FlowAdData is null");
            return;
        }
        if (!AdUtils.isNetworkAvailable(appContext)) {
            AdLog.logWarning("the network is unavailable");
            innerListener.onLoadFailed("the network is unavailable");
            return;
        }

        // The new ad reports loading and loaded synchronously inside its load(), before this
        // method returns.
        new FlowInterstitialAd(priority, appContext, adSource, unitId, placementId,
                innerListener, loadType, contextRef, flowAdData).load();
    }

    /**
     * With no next loader, deliver() therefore reports nothing already cached, while a load
     * finishing after deliver() is still reported.
     */
    @Override
    public boolean isCacheable() {
        return false;
    }
}
