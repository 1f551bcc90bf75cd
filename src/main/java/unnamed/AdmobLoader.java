/*
 * Loads a Google Mobile Ads interstitial for this loader's ids, initialising MobileAds on every
 * load.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.welnodor.sdk.ads.AmberAdSdkImpl;

import java.util.Map;

public class AdmobLoader extends AdLoader {

    public AdmobLoader(int priority, Context context, String adSource, Map<String, String> params, InterstitialAdCallback listener, int loadType) {
        super(priority, context, adSource, params, listener, loadType);
    }

    @Override
    public void load() {
        String realAppId = appId;
        String realUnitId = placementId;
        // In DEBUG builds fixed identifiers replace the configured app and unit ids.
        if (AmberAdSdkImpl.DEBUG) {
            realAppId = "ca-app-pub-3940256099942544";
            realUnitId = "ca-app-pub-3940256099942544/1033173712";
        }
        // Initialisation runs even when the unit id below turns out to be empty.
        if (TextUtils.isEmpty(realAppId)) {
            MobileAds.initialize(appContext);
        } else {
            MobileAds.initialize(appContext, realAppId);
        }
        if (TextUtils.isEmpty(realUnitId)) {
            AdLog.logWarning("admob placementId is null");
            // Failing through innerListener keeps AdLoader's chain rules in force.
            innerListener.onLoadFailed("placementId is null");
            return;
        }

        // adSource goes in the ad's appId position, and the resolved unit id in its placementId
        // position.
        new AdmobInterstitialAd(priority, appContext, adSource, unitId, realUnitId, innerListener, loadType, contextRef).loadAd();
    }
}
