/*
 * Holds a native ad object created through the SDK's ad manager factory, using the given view
 * config, listener, container and type. show() only calls load() on it.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.AmberAdSdk;

public class NativeAdHolder {
    private AdImpressionInfo ad;

    public NativeAdHolder(@NonNull Context context, @NonNull String amberAppId, @NonNull String placementId, @Nullable NativeViewConfig params, @NonNull AdHolderListener listener, ViewGroup container, int type){
        ad = AmberAdSdk.getInstance().getAdManagerFactory().createNativeLoader(context, amberAppId, placementId, params, listener, container, type);
    }
    public void show(){
        ad.load();
    }
}
