/*
 * Holds an interstitial loader created through the SDK's ad manager factory with the given
 * listener. show() only starts that loader's load.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.AmberAdSdk;

public class InterstitialAdHolder {
    private InterstitialAdLoader ad;
    public InterstitialAdHolder(@NonNull Context context, @NonNull String amberAppId, @NonNull String placementId,@Nullable InterstitialAdCallback listener){
        ad = AmberAdSdk.getInstance().getAdManagerFactory().createInterstitialLoader(context, amberAppId, placementId, listener);
    }
    public void show(){
        ad.load();
    }
}
