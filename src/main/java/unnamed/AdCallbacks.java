/*
 * Loads a native ad for one slot and placement from several configured sources. load checks that
 * the SDK is initialised and that ads are not blocked, then fetches the controller config. It
 * builds a linked chain of NativeAdCreator slots from the config's AdPlacement list. Load method 2
 * loads every slot at once and calls requestShow on each after the configured wait. Any other
 * value, or a failed fetch that falls back to the bundled asset config, loads only the chain head.
 * When a NativeViewConfig is given, a container view is inflated before the slots load, and render
 * later places it into a caller's ViewGroup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.AmberAdSdkImpl;

import java.util.ArrayList;
import java.util.List;

public class AdCallbacks extends AdImpressionInfo {
    private NativeViewConfig adConfig;
    @NonNull
    public Context context;
    /**
     * Set by render and cleared by the icon layout listener after it has sized this container
     * once; null means no resize is pending.
     */
    public ViewGroup adContainer;
    private ViewGroup parentView;

    public AdConfigManager configManager;
    @Nullable
    public NativeAdCreator chainHead;
    /**
     * Container inflated from adConfig.layoutId; null when adConfig is null, and render then does
     * nothing.
     */
    public View adView;
    private final String slotId;
    public final String placementId;
    /**
     * Sets the container's minimum height: 1001 gives 52 dp, and any other value gives 252 dp.
     */
    public int renderType;
    /**
     * Placement list the chain is built from; removeIgnored replaces it with a copy.
     */
    private @Nullable List<AdPlacement> configs;

    @NonNull
    private AdHolderListener listener;

    AdCallbacks(@NonNull Context context,
                         @NonNull String slotId,
                         @NonNull String placementId,
                         @Nullable NativeViewConfig adConfig,
                         @NonNull AdHolderListener listener,
                         ViewGroup parentView ,int renderType) {
        this.context = context;
        this.adConfig = adConfig;
        this.listener = listener;
        configManager = AdConfigManager.getInstance(context);
        this.slotId = slotId;
        this.placementId = placementId;
        this.renderType=renderType;
        this.parentView = parentView ;
    }

    /**
     * Platform ids whose placements removeIgnored drops.
     */
    private @Nullable int[] ignoredPlatforms;

    /**
     * 设置链表头
     *
     * @param adType 1：串行     2：并行
     */
    private void buildChain(int adType) {
        // Filtering runs before the size check, so the check sees the filtered list.
        removeIgnored();
        AdLog.logInfo("MultiNative广告请求链的最终配置：" + (configs == null ? "NULL" : configs.toString()));
        if (configs != null && configs.size() > 0) {
            // The container is inflated and onAdEvent fires before any slot is created, so the
            // listener gets this holder even if every slot later fails.
            if (adConfig != null)
            {
                adView=createContainerView();
                listener.onAdEvent(this);
                AdLog.logFine("inflateSpaceView");
            }
            NativeAdCreator currentNative = null;
            // Index i goes to the factory with each placement. Null placements and null creators
            // are skipped without leaving a gap in the links, so three placements whose middle
            // creator is null give a two-slot chain.
            for (int i = 0; i < configs.size(); i++) {
                AdPlacement config = configs.get(i);
                if (config != null) {
                    NativeAdCreator amberAdSlot = AdFactory.createNativeAd(
                            i,
                            config,
                            context,
                            slotId,
                            adConfig,
                            listener,
                            adType, parentView, renderType);
                    if (amberAdSlot != null) {
                        if (chainHead == null) {
                            currentNative = chainHead = amberAdSlot;
                        } else {
                            if (currentNative != null) {
                                // 获取下一个元素
                                currentNative = currentNative.setNext(amberAdSlot);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 移除平台在 ignoredPlatforms 中的配置
     */
    private void removeIgnored() {
        // A null or empty list is left as it is.
        if (configs == null || configs.size() <= 0) {
            return;
        }

        // Both lists are copies. Removing from last never touches the list the caller passed in,
        // and it does not disturb the for-each over configs.
        List<AdPlacement> last = new ArrayList<>(configs);
        configs = new ArrayList<>(last);

        if (ignoredPlatforms != null || configs.size() <= 0) {
            for (AdPlacement configData : configs) {
                int platform = configData.getPlatformId();
                for (int i : ignoredPlatforms) {
                    if (platform == i) {
                        last.remove(configData);
                        AdLog.logWarning("MultiNative广告移除" + i + "平台");
                    }
                }
            }
            configs = last;
        }
    }

    @Override
    public void load(){
        // Both guards report through listener.onError and return before any config request is
        // made.
        if (!((AmberAdSdkImpl) AmberAdSdkImpl.getInstance()).hasInit()) {
            listener.onError("ads not init");
            AdLog.logWarning( "ads not init" );
            return;
        }
        if (AppConfig.adBlocked) {
            listener.onError("blocker ad");
            AdLog.logWarning("blocker ad");
            return;
        }

        // Success goes to onConfigLoaded, which chooses serial or parallel from the returned data.
        configManager.load(slotId, placementId, new AdConfigManager.ConfigCallback() {
            @Override
            public void onConfigLoaded(@Nullable AdControllerData data) {
                AdLog.logFine("多形态广告获取配置成功");
                AdLog.logInfo("===========================");
                AdCallbacks.this.onConfigLoaded(data);
            }

            @Override
            public void onConfigFailed(String message) {
                AdLog.logWarning("多形态广告获取配置失败，使用默认配置");
                AdLog.logInfo("===========================");
                // 失败时使用默认配置
                AdControllerData defaults = configManager.getAssetConfig(placementId);
                // A missing asset config gives startSerial a null list, which ends in the
                // empty-chain error.
                startSerial(defaults == null ? null : defaults.getAds());
            }
        });
    }

    /**
     * Inflates without a parent, so the layout params are set here to full width and a height that
     * wraps the content.
     */
    private View createContainerView()
    {
        View root=null;
        if (adConfig != null) {
            root = LayoutInflater.from(context).inflate(adConfig.layoutId, null);
        }

        if (root != null) {
            root.setVisibility(View.VISIBLE);
            root.setBackgroundColor(Color.TRANSPARENT);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // When the layout has a view at adConfig.iconId, its height is kept at width / 1.91
            // and the container is sized from it. For example, a width of 382 px gives an icon
            // height of 200 px.
            final View adImageView = root.findViewById(adConfig.iconId);
            if (adImageView != null) {
                adImageView.getViewTreeObserver()
                        .addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        int width = adImageView.getWidth();
                                        if (width > 0) {
                                            ViewGroup.LayoutParams linearParam = adImageView.getLayoutParams();
                                            linearParam.height = (int) (width / 1.91F);
                                            adImageView.requestLayout();
                                        }
                                        if (adContainer != null) {
                                            ViewGroup.LayoutParams containerParam = adContainer.getLayoutParams();
                                            // Adds the root's measured height and the icon height:
                                            // 300 px measured with a 382 px width gives 500 px,
                                            // and the larger of that and the minimum is used.
                                            int height = adView.getMeasuredHeight() + (int) (width / 1.91F);
                                            int minHeight;
                                            if(renderType==1001)
                                            {
                                                minHeight = DisplayUtils.dp2px(context, (float) 52.0);
                                            }
                                            else
                                            {
                                                minHeight = DisplayUtils.dp2px(context, (float) 252.0);
                                            }

                                            containerParam.height = height > minHeight ? height : minHeight;
                                            adContainer.setLayoutParams(containerParam);
                                            // Cleared so the container is resized only once per
                                            // render call.
                                            adContainer = null;
                                        }
                                        // The listener stays until the icon height is above 1,
                                        // because a pass that reports width 0 leaves the height
                                        // unset.
                                        if (adImageView.getLayoutParams().height > 1) {
                                            adImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        }
                                    }
                                });
            }
            AdViewStyler.apply((ViewGroup) root);
        }

        return root;
    
    }
    @Override
    public void render(ViewGroup parent) {
        // Does nothing when either the parent or the inflated view is null. Otherwise it removes
        // the parent's old children and keeps the parent for the one-time resize.
        if (null != parent && null != adView) {
            adContainer = parent;
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    /**
     * After the listener check, null data is reported as an error. Load method 2 runs the parallel
     * path with getLoadMaxTime as the show delay; any other value runs the serial path.
     */
    public void onConfigLoaded(AdControllerData data) {
        if (listener == null) {
            return;
        }

        if (data == null) {
            listener.onError("controller_data_is_null");
            AdLog.logWarning("controller_data_is_null");
            return;
        }

        List<AdPlacement> configs = data.getAds();
        if (data.getLoadMethod() == 2) {
            AdLog.logInfo("MultiNative广告配置信息:并行-" + (configs == null ? "NULL" : configs.toString()));
            AdLog.logInfo("===========================");
            startParallel(configs, data.getLoadMaxTime());
        } else {
            AdLog.logInfo("MultiNative广告配置信息:串行-" + (configs == null ? "NULL" : configs.toString()));
            AdLog.logInfo("===========================");
            startSerial(configs);
        }
    }

    /**
     * 串行
     */
    private void startSerial(List<AdPlacement> configs) {
        this.configs = configs;
        // Only chainHead.load is called here.
        buildChain(AdCallbacks.AD_TYPE_SERIAL);
        if (chainHead != null) {
            chainHead.load();
        } else {
            if (listener != null) {
                listener.onError("广告请求链为空");
                AdLog.logWarning("广告请求链为空");
            }
        }
    }

    /**
     * 并行
     */
    private void startParallel(List<AdPlacement> configs, final long firstWeight) {
        // Every slot is loaded at once and shares one callback, which cancels every slot.
        this.configs = configs;
        buildChain(AdCallbacks.AD_TYPE_PARALLEL);
        if (chainHead != null) {
            final AdCallbacks.Callback2 callback = new AdCallbacks.Callback2() {
                @Override
                public void run2() {
                    NativeAdCreator slot = chainHead;
                    slot.cancelAd();
                    while (slot.hasNext()) {
                        slot = slot.getNext();
                        slot.cancelAd();
                    }
                }
            };
            // 正常流程
            NativeAdCreator slot = chainHead;
            slot.setLoadCallback(callback);
            slot.load();
            while (slot.hasNext()) {
                slot = slot.getNext();
                slot.setLoadCallback(callback);
                slot.load();
            }
            // After firstWeight milliseconds, each slot gets requestShow on the main thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 控权流程

                    NativeAdCreator slot = chainHead;
                    slot.requestShow();
                    while (slot.hasNext()) {
                        slot = slot.getNext();
                        slot.requestShow();
                    }
                }
            }, firstWeight);
        } else {
            if (listener != null) {
                listener.onError("广告请求链为空");
                AdLog.logWarning("广告请求链为空");
            }
        }
    }

    /**
     * Single-method callback that startParallel hands to every slot through setLoadCallback.
     */
    public interface Callback2 {
        void run2();
    }

}
