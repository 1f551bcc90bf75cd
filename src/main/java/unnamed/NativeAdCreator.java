/*
 * Serves as one link in a chain of ad sources for a single unit. The constructor asks AdFactory
 * for a banner loader when the placement's ad style is 2 and for a native controller otherwise,
 * and the loaded ad is kept in an AdHolder. Events come back through HolderListener, which
 * forwards them to the outer AdHolderListener; a loaded ad is handed on only after requestLoad or
 * requestShow, unless priority is 1. A failure moves on to the next creator, at once for priority
 * 1 and after requestLoad otherwise. At the end of the chain, the failure goes to the outer
 * listener as an error.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.banner.base.AmberBannerAd;
import com.welnodor.sdk.ads.banner.base.AmberBannerAdImpl;
import com.welnodor.sdk.ads.natived.base.AmberNativeAd;
import com.welnodor.sdk.ads.natived.base.AmberNativeAdImpl;

public class NativeAdCreator {
    /**
     * At most one of these is set, chosen by ad style. Either can be null when the factory returns
     * null, and load and cancelAd then do nothing.
     */
    private NativeAdController nativeController;
    private BannerLoader bannerLoader;
    @Nullable
    public AdHolderListener listener;

    @NonNull
    protected final Context appContext;
    @NonNull
    protected final HolderListener innerListener;

    /**
     * Receives the loaded banner or native ad; nothing is dispatched while it is empty.
     */
    public AdHolder holder;
    public NativeAdCreator next;
    /**
     * Set by requestLoad, or at construction when type is 0. HolderListener uses it to decide
     * whether a loaded ad is delivered now or waits.
     */
    public boolean requested = false;
    public AdCallbacks.Callback2 loadCallback;
    /**
     * Together with failed, records a load error that arrived before requestLoad, so that
     * requestLoad can pass it down the chain later.
     */
    public String errorMessage = "";
    public boolean failed = false;
    protected final int type;
    private AdPlacement placement;
    /**
     * Priority 1 skips the requested and cancelled checks: a loaded ad is dispatched at once, and
     * a failure calls next.load() instead of next.requestLoad().
     */
    protected final int priority;
    public boolean cancelled = false;
    public boolean showRequested = false;

    public NativeAdCreator(
            int recyclerViewId,
            @NonNull Context context,
            @NonNull String adUnitId,
            @Nullable NativeViewConfig nativeViewConfig,
            @NonNull AdPlacement adPlacement,
            @Nullable AdHolderListener listener,
            int priority,
            ViewGroup container,
            int priorityTime) {
        this.type = recyclerViewId;

        // A creator of type 0 starts as requested, so its ad is delivered as soon as
        // HolderListener receives it.
        if (recyclerViewId == 0) {
            requested = true;
        }

        this.placement = adPlacement;
        this.appContext = context.getApplicationContext();
        this.listener = listener;
        this.priority = priority;
        this.innerListener = new HolderListener();
        this.holder = new AdHolder();

        // Any style other than 2, including the -1 that getAdStyle returns for unparsable text,
        // takes the native path.
        if (placement.getAdStyle() != 2) {
            nativeController = AdFactory.createFullScreenAd(recyclerViewId, adPlacement, context, adUnitId, nativeViewConfig, new AdEventListener() {
                @Override
                public void onAdLoaded(AmberNativeAd nativeAd) {
                    holder.setNativeAd(nativeAd);
                    innerListener.onAdRequest(holder);
                }

                @Override
                public void onAdFailed(String error) {
                    innerListener.onError(error);
                }

                @Override
                public void onAdShown(AmberNativeAd NativeAd) {
                    holder.setNativeAd(NativeAd);
                    innerListener.onAdClicked(holder);
                }

                @Override
                public void onAdClicked(AmberNativeAd NativeAd) {
                    holder.setNativeAd(NativeAd);
                    innerListener.onAdLoaded(holder);
                }

                @Override
                public void onAdClosed(AmberNativeAd NativeAd) {
                    innerListener.onAdImpression(holder);
                }
            }, priority);

            if (nativeController != null) {
                nativeController.markReported();
            }
        } else {
            bannerLoader = AdFactory.createBannerAd(recyclerViewId, adPlacement, context, adUnitId, new BannerAdListener() {
                @Override
                public void onError(String error) {
                    innerListener.onError(error);
                }

                @Override
                public void onAdLoaded(AmberBannerAd bannerAd) {
                    holder.setBanner(bannerAd);
                    innerListener.onAdRequest(holder);
                }

                @Override
                public void onAdClicked(AmberBannerAd bannerAd) {
                    holder.setBanner(bannerAd);
                    innerListener.onAdClicked(holder);
                }

                @Override
                public void onAdImpression(AmberBannerAd bannerAd) {
                    holder.setBanner(bannerAd);
                    innerListener.onAdLoaded(holder);
                }

                @Override
                public void onAdRequest(AmberBannerAd bannerAd) {
                    innerListener.onAdImpression(holder);
                }

                @Override
                public void onAdClosed(AmberBannerAd bannerAd) {
                    holder.setBanner(bannerAd);
                    innerListener.onAdClosed(holder);
                }

                @Override
                public void onAdEvent(AdRenderer event) {

                }
            }, priority, container, priorityTime);

            if (bannerLoader != null) {
                bannerLoader.skipReport();
            }
        }
    }

    public void load() {
        if (bannerLoader != null) {
            bannerLoader.load();
        } else if (nativeController != null) {
            nativeController.load();
        }
    }

    @Nullable
    public NativeAdCreator getNext() {
        return next;
    }

    public boolean hasNext() {
        return next != null;
    }

    /**
     * Returns the argument rather than this, so a.setNext(b).setNext(c) builds the chain a, b, c.
     */
    @NonNull
    public NativeAdCreator setNext(@NonNull NativeAdCreator next) {
        this.next = next;
        return next;
    }

    public boolean isSupported() {
        return placement.getPlatformId() != 50010;
    }

    public void requestShow() {
        showRequested = true;
        // The early return needs both conditions: this is the last creator and its platform is
        // unsupported. A creator that has a next one keeps going.
        if (!hasNext() && !isSupported()) {
            return;
        }
        if (cancelled) {
            return;
        }
        // Nothing is dispatched until an ad has arrived; HolderListener.onAdRequest delivers it
        // later, since showRequested is now set.
        if (holder.isEmpty()) {
            return;
        }
        dispatchRequest(holder);
        if (loadCallback != null) {
            loadCallback.run2();
        }
    }

    public void requestLoad() {
        requested = true;
        if (!cancelled && !holder.isEmpty()) {
            dispatchRequest(holder);
            if (loadCallback != null) {
                loadCallback.run2();
            }
        }
        // A failure recorded before this call is replayed here: the next creator is asked to load,
        // or at the end of the chain the stored errorMessage goes to the listener.
        if (!failed) {
            return;
        }
        if (hasNext()) {
            getNext().requestLoad();
        } else {
            if (listener != null) {
                listener.onError(errorMessage);
            }
        }
    }

    /**
     * Marks and cancels only this link; creators further down the chain are not touched.
     */
    public void cancelAd() {
        cancelled = true;
        if (bannerLoader != null) {
            bannerLoader.cancel();
        } else if (nativeController != null) {
            nativeController.cancel();
        }
    }

    public void setLoadCallback(AdCallbacks.Callback2 callback) {
        this.loadCallback = callback;
    }

    public void dispatchRequest(AdHolder holder) {
        if (listener != null) {
            listener.onAdRequest(holder);

            // Runs only when a listener exists. The casts expect AmberBannerAdImpl or
            // AmberNativeAdImpl, so any other ad type in the holder makes them throw
            // ClassCastException.
            if (holder.hasBanner()) {
                ((AmberBannerAdImpl) holder.getBanner()).getAnalyticsAdapter().setDelivered(true);
            } else if (holder.hasNativeAd()) {
                ((AmberNativeAdImpl) holder.getNativeAd()).getAnalyticsAdapter().setDelivered(true);
            }
        }
    }

    public class HolderListener implements AdHolderListener {
        protected HolderListener() {
        }

        @Override
        public void onAdRequest(AdHolder holder) {
            // Priority 1 dispatches without checking cancelled or requested, and without running
            // loadCallback.
            if (priority == 1) {
                dispatchRequest(holder);
                return;
            }
            // 取消请求，直接返回
            if (cancelled) {
                return;
            }
            // 没有收到 请求、展示 请求，直接返回
            if (!showRequested && !requested) {
                return;
            }
            // 请求广告成功后分发请求事件
            dispatchRequest(holder);
            if (loadCallback != null) {
                loadCallback.run2();
            }
        }

        @Override
        public void onError(String msg) {
            failed = true;
            errorMessage = msg;
            if (priority == 1) {
                if (hasNext()) {
                    // Starts the next creator's load directly rather than calling requestLoad on
                    // it.
                    next.load();
                } else if (listener != null) {
                    listener.onError(msg);
                }
                return;
            }
            // Until requestLoad has been called, the chain is not advanced. For example, if link A
            // fails first and requestLoad is later called on A, A finds failed set and calls
            // requestLoad on B.
            if (!requested) {
                return;
            }
            if (hasNext()) {
                getNext().requestLoad();
            } else if (listener != null) {
                listener.onError(msg);
            }
        }

        @Override
        public void onAdClicked(AdHolder holder) {
            if (listener != null) {
                listener.onAdClicked(holder);
            }
        }

        @Override
        public void onAdLoaded(AdHolder holder) {
            if (listener != null) {
                listener.onAdLoaded(holder);
            }
        }

        @Override
        public void onAdImpression(AdHolder holder) {
            if (listener != null) {
                listener.onAdImpression(holder);
            }
        }

        @Override
        public void onAdClosed(AdHolder holder) {
            if (listener != null) {
                listener.onAdClosed(holder);
            }
        }

        @Override
        public void onAdEvent(AdImpressionInfo event) {
        }
    }
}
