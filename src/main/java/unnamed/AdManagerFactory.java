/*
 * Abstract factory for three ad kinds: a native loader returned as AdImpressionInfo, a renderer
 * bound to a container with an interval argument, and an interstitial loader. Each method takes
 * the context, slot id and placement id. AdCallbacks has the same constructor parameters as
 * createNativeLoader, so a concrete factory can build and return it there.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AdManagerFactory {

      public abstract AdImpressionInfo createNativeLoader(@NonNull Context context,
                                              @NonNull String slotId,
                                              @NonNull String placementId,
                                              @Nullable NativeViewConfig adConfig,
                                              @NonNull AdHolderListener listener,
                                              ViewGroup parentView, int renderType);
 public abstract AdRenderer createRenderer(@NonNull Context context,
                                       @NonNull String slotId,
                                       @NonNull String placementId,
                                       @Nullable BannerAdListener listener,
                                              ViewGroup renderContainer, int secInterval);

    public abstract InterstitialAdLoader createInterstitialLoader(@NonNull Context context,
                                                      @NonNull String slotId,
                                                      @NonNull String placementId,
                                                      @Nullable InterstitialAdCallback listener);
}
