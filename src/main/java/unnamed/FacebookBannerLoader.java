/*
 * Creates and loads one Facebook banner from the loader's config, failing through
 * loaderListener.onError when no placement id is set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.AmberAdSdkImpl;

import java.util.Map;

/**
 * FacebookBanner广告加载类
 */
public class FacebookBannerLoader extends BannerLoader {

    public FacebookBannerLoader(int adSource, @NonNull Context context, @NonNull String slotId, @NonNull Map<String, String> config, @Nullable BannerAdListener adListener, int loadMode, int priority, ViewGroup viewGroup) {
        super(adSource, context, slotId, config, adListener, loadMode, viewGroup, priority);
    }

    @Override
    public void load() {
        String placementId = this.placementId;
        if (TextUtils.isEmpty(placementId)) {
            AdLog.logWarning("facebook placementId is null");
            loaderListener.onError("placementId is null");
            return;
        }
        // In DEBUG builds a fixed test prefix is put before the placement id; the empty check
        // above runs first, so the prefix never goes on an empty id.
        if (AmberAdSdkImpl.DEBUG) {
            // Facebook测试Id
            placementId = "IMG_16_9_APP_INSTALL#" + placementId;
        }
        // unitId fills the constructor's appId argument.
        FacebookBannerAd amberUMengBannerAd = new FacebookBannerAd(adSource, appContext, slotId, unitId, placementId, loaderListener, loadMode, priority, contextRef);
        amberUMengBannerAd.loadAd();
    }
}
