/*
 * Loaders form a singly linked fallback chain through nextLoader, and each subclass's load()
 * creates one ad whose callbacks reach this loader's LoaderListener. With loadMode 1, a loaded ad
 * is delivered and placed in the container at once, and an error starts the next loader's load. In
 * other modes the ad waits in ad until show() or showOrFallback() asks for it, and a failure is
 * passed down the chain by showOrFallback. The flags cancelled, failed, forceShow, showRequested
 * and skipAnalytics are shared between these calls and the listener.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.banner.base.AmberBannerAd;
import com.welnodor.sdk.ads.banner.base.AmberBannerAdImpl;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 横幅广告的加载类，继承自此类，重写自己的广告加载方式进行广告加载
 */
public abstract class BannerLoader {
    protected final String slotId;
    protected final String appId;
    protected final String unitId;
    protected final Context appContext;
    @NonNull
    protected final LoaderListener loaderListener;
    @Nullable
    public BannerAdListener listener;

    /**
     * Set only outside loadMode 1, when LoaderListener receives a loaded ad; null until then.
     */
    public AmberBannerAdImpl ad;
    protected final String placementId;
    protected final int adSource;

    protected final int loadMode;
    public BannerLoader nextLoader;
    protected int priority;
    /**
     * Last error from LoaderListener.onError, reported when the chain ends with no next loader.
     */
    public String errorMessage = "";
    public BannerAd.ShowCallback showCallback;
    /**
     * When true, a loaded ad is delivered without waiting for show(), and an error moves straight
     * down the chain; adSource 0 sets it at construction.
     */
    public boolean forceShow = false;
    public boolean failed = false;
    public boolean skipAnalytics = false;
    public boolean cancelled = false;
    public boolean showRequested = false;
    protected final WeakReference<Context> contextRef;
    protected ViewGroup container;

    protected BannerLoader(int adSource, @NonNull Context context, @NonNull String slotId, @NonNull Map<String, String> config, @Nullable BannerAdListener adListener, int loadMode, ViewGroup viewGroup, int priority) {
        // Only the application context is held strongly; the caller's context is kept through
        // contextRef, so the loader does not keep it alive.
        this.appContext = context.getApplicationContext();
        this.listener = adListener;
        this.slotId = slotId;
        this.adSource = adSource;
        this.loaderListener = new LoaderListener();
        this.appId = config.get("ad_extras_key_app_id");
        this.unitId = config.get("ad_extras_key_unit_id");
        this.placementId = config.get("ad_extras_key_placement_id");
        this.loadMode = loadMode;
        this.contextRef = new WeakReference<>(context);
        if (adSource == 0) {
            forceShow = true;
        }
        container = viewGroup;
        this.priority = priority;
    }

    public BannerLoader getNextLoader() {
        return nextLoader;
    }

    public boolean hasNextLoader() {
        return nextLoader != null;
    }

    public BannerLoader setNextLoader(@NonNull BannerLoader nextLoader) {
        this.nextLoader = nextLoader;
        return nextLoader;
    }

    public void setShowCallback(BannerAd.ShowCallback callback) {
        this.showCallback = callback;
    }

    /**
     * Marks the request first, so an ad still loading is delivered by LoaderListener.onAdLoaded
     * when it arrives. An ad already here is delivered now, unless the loader is cancelled or it
     * has neither a next loader nor its own ad.
     */
    public void show() {
        showRequested = true;
        if ((hasNextLoader() || hasOwnAd()) && !cancelled) {
            if (ad != null) {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
                if (!skipAnalytics) {
                    ad.analyticsAdapter.sendLoad(true);
                }
                if (container != null) {
                    container.removeAllViewsInLayout();
                    container.addView(ad.getAdView());
                }
                if (showCallback != null) {
                    showCallback.onReady();
                }
            }
        }
    }

    /**
     * Sets forceShow so a later load still delivers; if this loader already failed, hands off to
     * the next one, or reports errorMessage when last. Example: A->B, A failed, B loading;
     * A.showOrFallback calls B.showOrFallback, setting B.forceShow, so B shows its ad on load.
     */
    public void showOrFallback() {
        forceShow = true;
        if (!cancelled) {
            if (ad != null) {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
                if (!skipAnalytics) {
                    ad.analyticsAdapter.sendLoad(true);
                }
                if (container != null) {
                    container.removeAllViewsInLayout();
                    container.addView(ad.getAdView());
                }
                if (showCallback != null) {
                    showCallback.onReady();
                }
            }
        }
        if (failed) {
            if (hasNextLoader()) {
                getNextLoader().showOrFallback();
            } else if (listener != null) {
                listener.onError(errorMessage);
            }
        }
    }

    /**
     * FlowBannerLoader overrides this to false; show() then acts only if a next loader exists.
     */
    public boolean hasOwnAd() {
        return true;
    }

    /**
     * Delivers like forceShow, but without the sendLoad(true) analytics call.
     */
    public void skipReport() {
        forceShow = true;
        skipAnalytics = true;
    }

    /**
     * Stops delivery in show, showOrFallback and, outside loadMode 1, in LoaderListener; a load
     * already started still runs.
     */
    public void cancel() {
        cancelled = true;
    }

    public abstract void load();

    /**
     * 广告加载监听
     */
    public class LoaderListener implements BannerAdListener {
        protected LoaderListener() {

        }

        @Override
        public void onAdLoaded(AmberBannerAd ad) {
            AmberBannerAdImpl amberBannerAd = (AmberBannerAdImpl) ad;
            // sendLoad(false) is sent for every loaded ad; sendLoad(true) follows only when the ad
            // is delivered and skipAnalytics is off.
            amberBannerAd.analyticsAdapter.sendLoad(false);
            if (loadMode == 1) { // 自动回传广告
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
                if (!skipAnalytics) {
                    amberBannerAd.analyticsAdapter.sendLoad(true);
                }
                if (container != null) {
                    container.removeAllViewsInLayout();
                    container.addView(ad.getAdView());
                }
            } else {
                // Stored before the cancelled check, so the loader keeps the ad whether or not it
                // is delivered now.
                BannerLoader.this.ad = amberBannerAd;
                if (cancelled) {
                    return;
                }
                if (showRequested || forceShow) {
                    if (listener != null) {
                        listener.onAdLoaded(ad);
                    }
                    if (!skipAnalytics) {
                        amberBannerAd.analyticsAdapter.sendLoad(true);
                    }
                    if (container != null) {
                        container.removeAllViewsInLayout();
                        container.addView(ad.getAdView());
                    }
                    if (showCallback != null) {
                        showCallback.onReady();
                    }
                }
            }
        }

        @Override
        public void onError(String error) {
            // failed and errorMessage are recorded first, so a later showOrFallback can pass the
            // failure on.
            failed = true;
            errorMessage = error;
            if (loadMode == 1) { // 自动回传广告
                if (hasNextLoader()) {
                    nextLoader.load();
                } else if (listener != null) {
                    listener.onError(error);
                }
            } else if (forceShow) {
                if (hasNextLoader()) {
                    getNextLoader().showOrFallback();
                } else if (listener != null) {
                    listener.onError(error);
                }
            }
        }

        @Override
        public void onAdClicked(AmberBannerAd ad) {
            if (listener != null) {
                listener.onAdClicked(ad);
            }
            ((AmberBannerAdImpl) ad).analyticsAdapter.sendClick();
        }

        @Override
        public void onAdClosed(AmberBannerAd ad) {
            if (listener != null) {
                listener.onAdClosed(ad);
            }
        }

        @Override
        public void onAdRequest(AmberBannerAd ad) {
            ad.startRequestTime = System.currentTimeMillis();
            ((AmberBannerAdImpl) ad).analyticsAdapter.sendRequest();
            if (listener != null) {
                listener.onAdRequest(ad);
            }
        }

        @Override
        public void onAdImpression(AmberBannerAd ad) {
            if (listener != null) {
                listener.onAdImpression(ad);
            }
            ((AmberBannerAdImpl) ad).analyticsAdapter.sendImpression();
        }

        @Override
        public void onAdEvent(AdRenderer error) {
        }
    }
}
