/*
 * Drives one ad network's interstitial load and links loaders into a fallback chain through
 * nextLoader. Each subclass's load() creates an ad whose callbacks go to innerListener, which
 * records failures in hasError and errorMessage and keeps a loaded ad in currentAd. How a result
 * moves on depends on loadType. With 1, a failure calls load() on the next loader directly and a
 * loaded ad is reported at once. Otherwise results are held until start() or deliver() is called,
 * and a failure of a started loader starts the next one.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class AdLoader {
    /**
     * Application context, handed to the ad objects; contextRef below holds the caller's context
     * only weakly, so the loader does not keep it alive.
     */
    protected final Context appContext;
    protected final String adSource;
    protected final int priority;
    protected final String appId;
    protected final String unitId;
    protected final String placementId;
    protected final int loadType;
    protected final WeakReference<Context> contextRef;
    /**
     * Passed to every ad this loader creates, and the only path by which load results reach the
     * loader's state.
     */
    @NonNull
    protected final LoaderListener innerListener;
    /**
     * Next loader in the fallback chain, or null for the last one.
     */
    public AdLoader nextLoader;
    /**
     * Loaded ad waiting to be reported; only set when loadType is not 1.
     */
    public BaseInterstitialAd currentAd;
    /**
     * Caller's callback; every use checks it for null first.
     */
    @Nullable
    public InterstitialAdCallback listener;
    public InterstitialAd.ShowCallback callback;
    /**
     * Set by start(), or at construction for priority 0; until it is set, a failure or loaded ad
     * is held rather than passed on.
     */
    public boolean started = false;
    public String errorMessage = "";
    /**
     * Recorded by innerListener together with errorMessage, so that a later start() can replay the
     * failure down the chain.
     */
    public boolean hasError = false;
    public boolean cancelled = false;
    /**
     * Set by deliver() even when nothing is reported, so a load that finishes afterwards is
     * reported at once.
     */
    public boolean deliverRequested = false;


    protected AdLoader(int priority, @NonNull Context context,
                       @NonNull String adSource,
                       @NonNull Map<String, String> adExtras,
                       @Nullable InterstitialAdCallback listener, int loadType) {
        appContext = context.getApplicationContext();
        this.listener = listener;
        this.adSource = adSource;
        this.priority = priority;
        innerListener = new LoaderListener();
        appId = adExtras.get("ad_extras_key_app_id");
        unitId = adExtras.get("ad_extras_key_unit_id");
        placementId = adExtras.get("ad_extras_key_placement_id");
        this.loadType = loadType;
        contextRef = new WeakReference<>(context);

        // a loader with priority 0 counts as started right away
        if (priority == 0)
            started = true;
    }

    /**
     * Subclasses create an ad object that reports to innerListener, or call
     * innerListener.onLoadFailed themselves when a required id is missing.
     */
    public abstract void load();

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    public boolean hasNextLoader() {
        return nextLoader != null;
    }

    /**
     * A subclass returning false lets deliver() report a cached ad only when a next loader exists.
     */
    public boolean isCacheable() {
        return true;
    }

    /**
     * Returns the argument rather than this, so a.setNextLoader(b).setNextLoader(c) builds the
     * chain a, b, c.
     */
    public AdLoader setNextLoader(@NonNull AdLoader nextLoader) {
        this.nextLoader = nextLoader;
        return nextLoader;
    }

    /**
     * Reports the cached ad when the loader is not cancelled and has a next loader or is
     * cacheable. For example, a FlowLoader at the end of a chain reports nothing here, but because
     * deliverRequested is set first, its onAdLoaded still reports an ad that arrives later.
     */
    public void deliver() {
        deliverRequested = true;
        if (hasNextLoader() || isCacheable()) {
            if (!cancelled && currentAd != null) {
                if (listener != null) {
                    listener.onAdLoaded(currentAd);
                }
                currentAd.tracker.sendLoad(true);
                if (callback != null) {
                    callback.onReady();
                }
            }
        }
    }

    /**
     * Marks the loader started and replays what happened before: a cached ad is reported, and a
     * recorded failure either starts the next loader or, at the end of the chain, reaches
     * listener.onLoadFailed.
     */
    public void start() {
        started = true;
        if (!cancelled && currentAd != null) {
            if (listener != null) {
                listener.onAdLoaded(currentAd);
            }
            currentAd.tracker.sendLoad(true);
            if (callback != null) {
                callback.onReady();
            }
        }
        if (hasError) {
            if (hasNextLoader()) {
                getNextLoader().start();
            } else {
                if (listener != null) {
                    listener.onLoadFailed(errorMessage);
                }
            }
        }
    }

    /**
     * Only stops a loaded ad from being reported; load failures still move down the chain.
     */
    public void cancel() {
        cancelled = true;
    }

    public void setCallback(InterstitialAd.ShowCallback callback) {
        this.callback = callback;
    }

    /**
     * Receives every ad callback, updates the loader's state and forwards to listener; the casts
     * require each reporting ad to be a BaseInterstitialAd.
     */
    public class LoaderListener implements InterstitialAdCallback {

        protected LoaderListener() {
        }

        @Override
        public void onLoadFailed(String msg) {
            hasError = true;
            errorMessage = msg;
            if (loadType == 1) {
                // load type 1: load the next loader at once or report the failure directly
                if (hasNextLoader()) {
                    nextLoader.load();
                } else {
                    if (listener != null) {
                        listener.onLoadFailed(msg);
                    }
                }
            } else {
                // the failure is only passed on once this loader has been started
                if (!started) {
                    return;
                }
                //继续加载下一个
                if (hasNextLoader()) {
                    getNextLoader().start();
                } else {
                    if (listener != null) {
                        listener.onLoadFailed(msg);
                    }
                }
            }
        }

        @Override
        public void onAdLoaded(AmberInterstitialAd ad) {
            // sendLoad(false) goes out for every load; sendLoad(true) is sent only on the paths
            // that hand the ad on.
            BaseInterstitialAd interst = (BaseInterstitialAd) ad;
            interst.tracker.sendLoad(false);
            if (loadType == 1) {
                // load type 1: report the loaded ad directly
                if (listener != null) {
                    listener.onAdLoaded(ad);
                    interst.tracker.sendLoad(true);
                }
            } else {
                // Kept even when cancelled or not yet started, so start() or deliver() can report
                // it later.
                currentAd = interst;

                if (cancelled) {
                    return;
                }

                // only report once delivery was requested or the loader was started
                if (!deliverRequested && !started) {
                    return;
                }
                if (listener != null) {
                    listener.onAdLoaded(interst);
                }
                interst.tracker.sendLoad(true);
                if (callback != null) {
                    callback.onReady();
                }
            }
        }

        /**
         * Clicks and opens are forwarded first and then tracked; dismissals are only forwarded.
         */
        @Override
        public void onAdClicked(AmberInterstitialAd ad) {
            if (listener != null) {
                listener.onAdClicked(ad);
            }
            BaseInterstitialAd interst = (BaseInterstitialAd) ad;
            interst.tracker.sendClick();
        }

        @Override
        public void onAdOpened(AmberInterstitialAd ad) {
            if (listener != null) {
                listener.onAdOpened(ad);
            }
            BaseInterstitialAd interst = (BaseInterstitialAd) ad;
            interst.tracker.sendImpression();
        }

        @Override
        public void onAdLoading(AmberInterstitialAd ad) {
            BaseInterstitialAd interst = (BaseInterstitialAd) ad;
            // Stamps the load start time and sends the request event before the caller hears of
            // the load.
            interst.loadStartTime = System.currentTimeMillis();
            interst.tracker.sendRequest();
            if (listener != null) {
                listener.onAdLoading(interst);
            }
        }

        @Override
        public void onAdDismissed(AmberInterstitialAd ad) {
            if (listener != null) {
                listener.onAdDismissed(ad);
            }
        }
    }
}
