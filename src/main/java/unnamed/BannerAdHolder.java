/*
 * Asks the SDK's ad manager factory for a banner renderer at construction. show() only calls
 * load() on that renderer.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.AmberAdSdk;

public class BannerAdHolder {
    private AdRenderer banner;

    public BannerAdHolder(@NonNull Context context, @NonNull String amberAppId, @NonNull String placementId, @Nullable BannerAdListener listener, ViewGroup container, int type){
        banner = AmberAdSdk.getInstance().getAdManagerFactory().createRenderer(context, amberAppId, placementId, listener, container, type);
    }
    public void show(){
        banner.load();
    }
}
