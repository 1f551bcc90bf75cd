/*
 * Base for the network-specific ads, holding their ids, the callback target and an AdEventReporter
 * that the loader and subclasses use to track events.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;

import java.lang.ref.WeakReference;

public abstract class BaseInterstitialAd extends AmberInterstitialAd {
    @NonNull
    public InterstitialAdCallback listener;
    @NonNull
    protected Context appContext;
    @NonNull
    protected String appId;
    @NonNull
    protected String unitId;
    @NonNull
    protected String placementId;

    // time at which loading of the ad started
    protected long loadStartTime = -1;
    private int priority;
    public AdEventReporter tracker;


    /**
     * context is stored as given; the loaders shown pass their application context.
     */
    public BaseInterstitialAd(int priority, @NonNull Context context,
                              @NonNull String appId,
                              @NonNull String unitId,
                              @NonNull String placementId,
                              @NonNull InterstitialAdCallback listener,
                              int loadType,
                              WeakReference<Context> contextRef) {
        appContext = context;
        this.listener = listener;
        this.appId = appId;
        this.unitId = unitId;
        this.placementId = placementId;
        this.priority = priority;
        // getPlatform() is called here, before the subclass constructor body runs, so overrides
        // must not depend on subclass fields; the shown ones return constants.
        this.tracker = new AdEventReporter(priority, appContext, String.valueOf(getPlatform()),
                appId, unitId, placementId, 2, loadType, contextRef);
    }

    public AdEventReporter getTracker() {
        return tracker;
    }
}
