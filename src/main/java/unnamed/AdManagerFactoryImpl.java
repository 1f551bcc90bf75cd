/*
 * Concrete factory that maps each ad format to its controller: interstitial requests become
 * InterstitialAd, native requests AdCallbacks, and banner requests BannerAd. A new object is built
 * on each call, using the caller's context, ids and listener, plus the container and ad type where
 * given.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdManagerFactoryImpl extends AdManagerFactory {

    private static AdManagerFactoryImpl instance;

    private AdManagerFactoryImpl() {
    }

    /**
     * Lazily creates the single instance on the first call and returns that same object on every
     * later call.
     */
    public static AdManagerFactoryImpl getInstance() {
        if (instance == null) {
            instance = new AdManagerFactoryImpl();
        }
        return instance;
    }

    @Override
    public InterstitialAdLoader createInterstitialLoader(@NonNull Context context, @NonNull String amberAppId, @NonNull String placementId, @Nullable InterstitialAdCallback listener) {
        return new InterstitialAd(context, amberAppId, placementId, listener);
    }

    @Override
    public AdImpressionInfo createNativeLoader(@NonNull Context context, @NonNull String amberAppId, @NonNull String placementId, @Nullable NativeViewConfig aparams, @NonNull AdHolderListener listener, ViewGroup container, int adType) {
        // aparams may be null and is passed on unchanged.
        return new AdCallbacks(context, amberAppId, placementId, aparams, listener,container, adType);
    }

    @Override
    public AdRenderer createRenderer(@NonNull Context context, @NonNull String amberAppId, @NonNull String placementId, @Nullable BannerAdListener listener, ViewGroup container, int adType) {
        return new BannerAd(context, amberAppId, placementId, listener, container, adType);
    }
}
