/*
 * Wraps one Facebook NativeAd as an AmberNativeAdImpl. It acts as the SDK's load listener and
 * forwards results to the AdEventListener given at construction. Rendering and registration are
 * delegated to a FacebookAdRenderer, which stores the media, icon and click views back on this
 * object for registerViewForInteraction. The first successful load notifies the listener. Later
 * loads, while startRefresh is set, re-render and re-register into the last rendered view and
 * clickable views remembered here.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.welnodor.sdk.ads.natived.base.AmberNativeAdImpl;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 功能描述：fb sdk广告管理实现类
 ***************************************
 */
class FacebookNativeAd extends AmberNativeAdImpl implements NativeAdListener {
    private final String logPrefix = "facebook："; //用于打印日志过滤
    /**
     * Replaced with a fresh instance each time initNativeAd runs.
     */
    @Nullable
    private NativeAd nativeAd;
    private MediaView mediaView;
    private AdIconView iconView;
    private View clickView;

    /**
     * renderAdView and registerViews remember these so that a later load can redraw into the same
     * views.
     */
    private View renderedView = null;
    private List<View> clickableViews = null;
    /**
     * Becomes true after the first successful load and is never reset, so every later load takes
     * the redraw branch.
     */
    private boolean notified = false;

    @Nullable
    private FacebookAdRenderer renderer = null;

    FacebookNativeAd(int platform, @NonNull Context appContext,
                     @NonNull String adKey, @Nullable NativeViewConfig viewConfig, @NonNull String adUnitId,
                     @NonNull String placementId, @NonNull AdEventListener listener, int chainMode,
                     WeakReference<Context> contextRef) {
        super(platform, appContext, adKey, adUnitId, placementId, listener, chainMode, contextRef);
        this.renderer = new FacebookAdRenderer(viewConfig, listener);
        initNativeAd();
    }


    public void initNativeAd() {
        AdLog.logFine(logPrefix + "initAd");
        AdLog.logInfo(logPrefix + "placementId = " + placementId);
        // Builds a new SDK ad object for placementId, and this object becomes its listener.
        // mContext and placementId come from the superclass.
        this.nativeAd = new NativeAd(mContext, placementId);
        this.nativeAd.setAdListener(this);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Clears the in-progress refresh flag so that startRefresh can schedule again.
        this.onRefresh = false;
        // A null error is only logged, and the listener then gets no failure callback.
        if (null != error) {
            AdLog.logSevere(logPrefix + error.getErrorMessage());
            mAdListener.onAdFailed(error.getErrorMessage());
            analyticsAdapter.sendError(error.getErrorMessage());
        } else {
            AdLog.logSevere("error info null");
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.onRefresh = false;
        if (null == nativeAd) {
            return;
        }
        // Only the first load is announced. A later load only redraws, and only while startRefresh
        // is set.
        if (!notified) {
            AdLog.logFine(logPrefix + "onAdLoaded");
            notified = true;
            mAdListener.onAdLoaded(this);
        } else {
            if (startRefresh) {
                AdLog.logFine(logPrefix + "onRefresh");
                renderAdView(renderedView);
                registerViews(renderedView, clickableViews);
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdLog.logFine(logPrefix + "onAdClicked");
        // An SDK click is forwarded as onAdShown, which the controller's relay records as a click.
        mAdListener.onAdShown(FacebookNativeAd.this);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        AdLog.logFine(logPrefix + "onLoggingImpression");
    }

    @Nullable
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void requestAd() {
        if (null != nativeAd) {
            nativeAd.loadAd();
            // Called right after loadAd is issued. The controller's relay uses onAdClosed to
            // record the request.
            mAdListener.onAdClosed(this);
        } else {
            mAdListener.onAdFailed("Failed to build NativeAd");
        }
    }

    @Nullable
    @Override
    public View createAdView(@Nullable ViewGroup convertView) {
        AdLog.logFine(logPrefix + "createAdView");
        return (null != renderer) ? renderer.createAdView(mContext, convertView) : null;
    }

    @Nullable
    @Override
    public NativeAdViews renderAdView(@Nullable View parentView) {
        AdLog.logFine(logPrefix + "renderAdView");
        renderedView = parentView;
        // Returns null when there is no renderer. The renderer also returns null when it has no
        // view config.
        return (null != renderer) ? renderer.renderAdView(parentView, this) : null;

    }

    @Override
    public void registerView(@Nullable View parentView) {
        // A null list makes the renderer register only the click view it stored during binding.
        registerViews(parentView, null);
    }

    @Override
    public void registerViews(@Nullable View parentView, @Nullable List<View> clickableViews) {
        AdLog.logFine(logPrefix + "prepare");
        // Stored even when null, so a redraw repeats the same choice between the two registration
        // forms.
        this.clickableViews = clickableViews;
        if (null != renderer) {
            if (null == clickableViews) {
                renderer.registerView(parentView, this);
            } else {
                renderer.registerViews(parentView, clickableViews, this);
            }
            if (startRefresh) {
                startRefresh(this.refreshInterval);
            }
        }
    }

    @Override
    public void startRefresh(long refreshInterval) {
        // Scheduling happens only when no refresh is running and the interval is at least 10000
        // ms. An interval of 5000 is ignored.
        if (!onRefresh && refreshInterval >= 10000L) {
            super.startRefresh(refreshInterval);
            TickerManager.UpdateTask refreshTask = null;
            refreshTask.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initNativeAd();
                    requestAd();
                }
            }, refreshInterval);
        }
    }

    /* views used in renderer*/
    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public AdIconView getIconView() {
        return iconView;
    }

    public void setIconView(AdIconView iconView) {
        this.iconView = iconView;
    }

    public View getClickView() {
        return clickView;
    }

    public void setClickView(View clickView) {
        this.clickView = clickView;
    }

    @Override
    public int getPlatform() {
        // Returns this fixed code regardless of the platform value passed to the constructor.
        return 50001;
    }

    @Override
    public String getPlatformName() {
        return "facebook_native";
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
