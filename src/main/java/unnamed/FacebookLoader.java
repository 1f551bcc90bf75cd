/*
 * Creates a Facebook interstitial for placementId and starts its load, with results going to
 * innerListener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class FacebookLoader extends AdLoader {

    public FacebookLoader(int priority, Context context, String adSource, Map<String, String> params, InterstitialAdCallback listener, int loadType) {
        super(priority, context, adSource, params, listener, loadType);
    }

    @Override
    public void load() {
        // An empty or null placementId fails through innerListener, so the chain rules still
        // apply.
        if (TextUtils.isEmpty(placementId)) {
            AdLog.logWarning("facebook placementId is null");
            innerListener.onLoadFailed("placementId is null");
            return;
        }

        // adSource fills the ad's appId position.
        new FacebookInterstitialAd(priority, appContext, adSource, unitId, placementId, innerListener,loadType, contextRef).loadAd();
    }
}
