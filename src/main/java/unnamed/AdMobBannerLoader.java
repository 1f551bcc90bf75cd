/*
 * Builds and starts one AdMob banner from the loader's config. In DEBUG builds it swaps in fixed
 * test ids, initializes MobileAds with the app id when one is set, and reports a missing placement
 * id through loaderListener.onError, which drives the fallback chain in BannerLoader.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MobileAds;
import com.welnodor.sdk.ads.AmberAdSdkImpl;

import java.util.Map;

/**
 * AdMob横幅广告加载类
 */
public class AdMobBannerLoader extends BannerLoader {

    public AdMobBannerLoader(int adSource, @NonNull Context context, @NonNull String slotId, @NonNull Map<String, String> config, @Nullable BannerAdListener adListener, int loadMode, int priority, ViewGroup viewGroup) {
        super(adSource, context, slotId, config, adListener, loadMode, viewGroup, priority);
    }

    @Override
    public void load() {
        String appId = this.appId;
        String placementId = this.placementId;
        if (AmberAdSdkImpl.DEBUG) {
            // Admob测试Id
            appId = "ca-app-pub-3940256099942544";
            placementId = "ca-app-pub-3940256099942544/6300978111";
        }
        // An empty app id falls back to the one-argument initialize.
        if (TextUtils.isEmpty(appId)) {
            MobileAds.initialize(appContext);
        } else {
            MobileAds.initialize(appContext, appId);
        }
        if (TextUtils.isEmpty(placementId)) {
            AdLog.logWarning("admob placementId is null");
            loaderListener.onError("placementId is null");
            return;
        }
        // unitId fills the constructor's appId position; the appId above goes only to
        // MobileAds.initialize.
        AdMobBannerAd ad = new AdMobBannerAd(adSource, appContext, slotId, unitId, placementId, loaderListener, loadMode, priority, contextRef);
        ad.loadAd();
    }
}
