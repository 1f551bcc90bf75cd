/*
 * Base for per-platform controllers that each load one native ad and are linked through
 * nextController. Every ad a subclass builds reports to eventRelay. The relay forwards events to
 * the outer listener, sends analytics, and uses chainMode to decide what a load or failure does.
 * In mode 1, a success is delivered at once and a failure starts the next controller's load. In
 * other modes, each controller caches its success and delivers it only once ready, and readiness
 * moves down the chain through notifyLoaded when an earlier controller fails.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.natived.base.AmberNativeAd;
import com.welnodor.sdk.ads.natived.base.AmberNativeAdImpl;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 广告请求控制器
 */
public abstract class NativeAdController {
    @Nullable
    public AdEventListener listener;
    /**
     * Runs whenever an ad is delivered, alongside the listener. In non-chain mode the relay caches
     * the successful ad in adImpl for notifyLoaded.
     */
    public NativeAdLoadedCallbacks.LoadedCallback adCallback;
    //控制器所持有的广告model
    public AmberNativeAdImpl adImpl; // 上一把缓存的广告model对象
    protected final String adKey;
    protected final String appId; // 广告平台的appid
    //广告位ID
    protected final String unitId; // 广告平台的广告位
    protected final String placementId; // 广告平台的广告位
    protected final int platform;
    protected final int chainMode;
    // controller链表next，在失败时进行调用
    public NativeAdController nextController;
    // 为true时加载结果可直接回调
    public boolean ready = false;
    public String errorMessage = "";
    public boolean failed = false;
    /**
     * Once set, delivering an ad no longer sends the sendLoad(true) analytics event.
     */
    public boolean reported = false;
    public boolean cancelled = false; // 标识当前controller是否已被处理过，无须再回调
    public boolean forceNotify = false;
    protected final @NonNull
    Context appContext;
    protected final @NonNull
    AdEventListener eventRelay;
    protected final NativeViewConfig viewConfig;
    protected final WeakReference<Context> contextRef;

    /**
     * @param appContext        应用Context
     * @param adKey             唯一标识
     * @param viewConfig        广告view配置信息
     * @param adPlatformIdExtras 填充请求sdk必要参数
     * @param listener          ad事件回调监听
     * @param chainMode         0=using assembly line mode ：失败再去请求下一个.
     *                          1=using chain of responsibility mode ：不成功去下一个平台请求
     */
    protected NativeAdController(int platform, @NonNull Context appContext,
                                 @NonNull String adKey, @Nullable NativeViewConfig viewConfig,
                                 @NonNull Map<String, String> adPlatformIdExtras,
                                 @Nullable AdEventListener listener, int chainMode) {
        this.platform = platform;
        // A platform-0 controller starts ready, so its own result is delivered as soon as it
        // arrives. Other controllers wait for notifyLoaded or markReported.
        if (platform == 0) {
            ready = true;
        }
        this.viewConfig = viewConfig;
        this.adKey = adKey;
        // Only the application context is held strongly. The caller's context is held weakly in
        // contextRef, so it can be collected.
        this.appContext = appContext.getApplicationContext();
        this.eventRelay = new AdEventRelay();
        this.listener = listener;
        // Missing keys leave these ids null. Subclasses check them with TextUtils.isEmpty in load.
        this.appId = adPlatformIdExtras.get("ad_extras_key_app_id");
        this.unitId = adPlatformIdExtras.get("ad_extras_key_unit_id");
        this.placementId = adPlatformIdExtras.get("ad_extras_key_placement_id");
        this.chainMode = chainMode;
        this.contextRef = new WeakReference<Context>(appContext);
    }

    @Nullable
    public NativeAdController getNextController() {
        return nextController;
    }

    public boolean hasNextController() {
        return nextController != null;
    }

    public void markReported() {
        ready = true;
        reported = true;
    }

    /**
     * Called by the previous controller when it fails. Marks this controller ready and delivers
     * its cached ad, if any. If this controller has failed too, it passes the call on, or reports
     * its error when it is last. Example: in A→B→C, A fails while ready and B has already failed,
     * so C is notified and delivers its cached ad or, later, its load result.
     */
    public void notifyLoaded() {
        ready = true;
        if (adImpl != null) {
            // A cancelled controller skips the listener but still sends analytics and runs the
            // callback.
            if (!cancelled && listener != null) {
                listener.onAdLoaded(adImpl);
            }
            if (!reported) {
                adImpl.analyticsAdapter.sendLoad(true);
            }
            if (null != adCallback) {
                adCallback.run();
            }
        }
        if (failed) {
            if (hasNextController()) {
                getNextController().notifyLoaded();
            } else if (listener != null) {
                listener.onAdFailed(errorMessage);
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public abstract void load();

    class AdEventRelay implements AdEventListener {
        private AdEventRelay() {}

        @Override
        public void onAdLoaded(AmberNativeAd amberNativeAd) {
            // The ad must be an AmberNativeAdImpl, or the cast fails. sendLoad(false) is sent for
            // every load, and sendLoad(true) only when the ad is delivered and not yet reported.
            AmberNativeAdImpl adImpl = (AmberNativeAdImpl) amberNativeAd;
            adImpl.analyticsAdapter.sendLoad(false);
            if (chainMode == 1) {
                // 责任链模式，不成功继续去下一个平台请求广告
                if (NativeAdController.this.listener != null) {
                    listener.onAdLoaded(amberNativeAd);
                }
                if (!reported) {
                    adImpl.analyticsAdapter.sendLoad(true);
                }
            } else {
                //流水线模式
                NativeAdController.this.adImpl = adImpl; // 本次缓存当前成功的广告
                // The ad is cached before this check, even when cancelled. Past it, an ad is
                // delivered only when the controller is ready or forceNotify is set. Otherwise it
                // stays cached for notifyLoaded.
                if (cancelled) {
                    return; // controller已标识被取消，不需要进行处理
                }
                // 本次成功的 广告需要被展示才进行回调，没展示可不回调
                if (forceNotify || ready) {
                    if (listener != null) {
                        listener.onAdLoaded(amberNativeAd);
                    }
                    if (!reported) {
                        adImpl.analyticsAdapter.sendLoad(true);
                    }
                    // 生效的回调也回传
                    if (adCallback != null) {
                        adCallback.run();
                    }
                }
            }
        }

        @Override
        public void onAdFailed(String errorMessage) {
            // Recorded so that a later notifyLoaded knows to skip past this controller.
            failed = true;
            NativeAdController.this.errorMessage = errorMessage;
            if (chainMode == 1) {
                // 责任链模式，不成功继续去下一个平台请求广告
                if (nextController != null) {
                    nextController.load();
                } else {
                    AdLog.logWarning("AmberController：下一个广告平台的Controller为null");
                    if (listener != null) {
                        listener.onAdFailed(errorMessage);
                    }
                }
            } else {
                // 流水线模式，当前controller中的model已缓存
                if (ready) {
                    // Reached only when ready. A failure that arrives earlier leaves only the
                    // failed flag, and notifyLoaded acts on it later.
                    if (hasNextController()) {
                        getNextController().notifyLoaded();
                    } else if (listener != null) {
                        listener.onAdFailed(errorMessage);
                    }
                }
            }
        }

        /**
         * onAdShown is recorded as a click and onAdClicked as an impression, which matches how the
         * ad classes call them.
         */
        @Override
        public void onAdShown(AmberNativeAd amberNativeAd) {
            if (listener != null) {
                listener.onAdShown(amberNativeAd);
            }
            ((AmberNativeAdImpl)amberNativeAd).analyticsAdapter.sendClick();
        }

        @Override
        public void onAdClicked(AmberNativeAd amberNativeAd) {
            if (listener != null) {
                listener.onAdClicked(amberNativeAd);
            }
            ((AmberNativeAdImpl)amberNativeAd).analyticsAdapter.sendImpression();
        }

        /**
         * Records the ad request. FacebookNativeAd calls this right after loadAd.
         */
        @Override
        public void onAdClosed(AmberNativeAd amberNativeAd) {
            ((AmberNativeAdImpl)amberNativeAd).analyticsAdapter.sendRequest();
            if (listener != null) {
                listener.onAdClosed(amberNativeAd);
            }
        }

    }
}
