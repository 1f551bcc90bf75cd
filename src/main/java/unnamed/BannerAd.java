/*
 * Loads a banner for one placement and places it into a container. load() either reuses a cached
 * banner of the same ad type or fetches the placement's config, falling back to the asset config
 * when the fetch fails. The config's source list is filtered and turned into a linked chain of
 * BannerLoader objects. That chain is run serially from the head, or in parallel followed by a
 * timed show pass. Before the chain starts, a transparent spacer view is built and this object is
 * passed to the listener through onAdEvent, so render() can reserve room in a container.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.AmberAdSdkImpl;
import com.welnodor.sdk.ads.banner.base.AmberBannerAdImpl;
import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerAd extends AdRenderer {

    @NonNull
    public Context context;
    @NonNull
    public AdConfigManager configLoader;
    @Nullable
    public BannerAdListener listener;
    /**
     * Placement list from the last config; removeExcludedSources replaces it with a filtered copy.
     */
    @Nullable
    private List<AdPlacement> sources;
    /**
     * Platform ids to drop from the chain; while null, no filtering takes place.
     */
    @Nullable
    private int[] excludedPlatforms;
    /**
     * Head of the singly linked loader chain; reset to null each time inflateAds runs.
     */
    @Nullable
    public BannerLoader headAd;
    @NonNull
    public final String amberAppId;
    @NonNull
    public final String placementId;

    /**
     * Starts from the shared cache setting at construction; setCacheEnabled overrides it for this
     * instance only.
     */
    private boolean cacheEnabled = BannerAdCache.getInstance().isEnabled();
    private int adType;
    public ViewGroup container;
    /**
     * Transparent placeholder created in inflateAds and attached by render().
     */
    public View spaceView;

    public BannerAd(@NonNull Context context, @NonNull String amberAppId, @NonNull String placementId,
                                @Nullable BannerAdListener listener, ViewGroup container, int adType) {
        this.context = context;
        this.listener = listener;
        this.configLoader = AdConfigManager.getInstance(context);
        this.amberAppId = amberAppId;
        this.placementId = placementId;
        this.adType = adType;
        this.container = container;
    }


    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    @Override
    public void load() {
        // Nothing loads before the SDK reports init, and the error is reported only when a
        // listener exists.
        if (!((AmberAdSdkImpl) AmberAdSdkImpl.getInstance()).hasInit()) {
            if (listener != null) {
                listener.onError("ads not init");
                AdLog.logWarning("ads not init");
            }
        } else {
            // The global ad-block flag stops the load with an error in the same way.
            if (AppConfig.adBlocked) {
                if (listener != null) {
                    listener.onError("blocker ad");
                    AdLog.logWarning("blocker ad");
                }
            } else {
                // 加载view到 container

                if (!cacheEnabled || !BannerAdCache.getInstance().hasCached(context) || BannerAdCache.getInstance().getAdType() != adType) {
                    // network
                    configLoader.load(amberAppId, placementId, new AdConfigManager.ConfigCallback() {
                        @Override
                        public void onConfigLoaded(@Nullable AdControllerData controllerData) {
                            AdLog.logFine("banner广告获取配置成功");
                            AdLog.logInfo("===========================");
                            BannerAd.this.onConfigLoaded(controllerData);
                        }

                        @Override
                        public void onConfigFailed(String msg) {
                            AdLog.logWarning("banner广告获取配置失败，使用默认配置");
                            AdLog.logInfo("===========================");
                            // On failure, loading continues with the asset config stored for this
                            // placement. If that is null, onConfigLoaded reports
                            // controller_data_is_null.
                            BannerAd.this.onConfigLoaded(configLoader.getAssetConfig(placementId));
                        }
                    });
                } else {
                    // This branch runs only when caching is on, a banner is cached, and its ad
                    // type equals this object's adType. A type mismatch leads to a network load
                    // even though a cached banner exists.
                    final AmberBannerAdImpl cached = (AmberBannerAdImpl) BannerAdCache.getInstance().takeAd(context, listener);
                    // Tags the cached ad's analytics with the placement id that is now using it.
                    cached.getAnalyticsAdapter().setCacheUnitId(placementId);
                    // Posted to the main handler so the listener call and the view changes run on
                    // the main thread, after load() has returned.
                    TickerManager.UpdateTask.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AdLog.logFine("使用banner缓存广告 placementID：" + placementId);
                            if (listener != null) {
                                listener.onAdLoaded(cached);
                                // The container is filled only inside the listener check. Without
                                // a listener, the cached banner is taken from the cache but never
                                // attached.
                                if (container != null) {
                                    container.removeAllViews();
                                    container.addView(cached.getAdView());
                                }
                            }
                            // 分析数据
                            HashMap<String, String> params = AdRequestParams.getCommonParams(context);
                            // getCommonParams may return null; a fresh map lets the cache-use
                            // event still be sent with the unit and app ids.
                            if (params == null) {
                                params = new HashMap<>();
                            }
                            params.put("ad_unit_id", placementId);
                            params.put("ad_amber_app_id", amberAppId);
                            StatisticalManager.getInstance().sendAllEvent(context, "i_using_cache", params);
                        }
                    });

                }
            }
        }

    }

    @Override
    public void render(ViewGroup container) {

        // Does nothing until inflateAds has created spaceView.
        if (container != null && spaceView != null) {
            container.removeAllViews();
            container.addView(spaceView);
            // Posted to the spacer so it runs after a layout pass. The container then takes on the
            // spacer's measured width and height.
            spaceView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = spaceView.getMeasuredWidth();
                        layoutParams.height = spaceView.getMeasuredHeight();
                        container.setLayoutParams(layoutParams);
                    }
                }
            });

        }
    }

    public void onConfigLoaded(AdControllerData controllerData) {
        if (controllerData != null) {
            List<AdPlacement> sources = controllerData.getAds();
            // Load method 2 means parallel loading, with getLoadMaxTime as the show delay. Any
            // other value runs the chain serially.
            if (controllerData.getLoadMethod() == 2) {
                AdLog.logInfo("banner广告配置信息:" + "并行-" + (sources == null ? "NULL" : sources.toString()));
                AdLog.logInfo("===========================");
                loadParallel(sources, controllerData.getLoadMaxTime());
            } else { // otherwise serial
                AdLog.logInfo("banner广告配置信息:" + "串行-" + (sources == null ? "NULL" : sources.toString()));
                AdLog.logInfo("===========================");
                loadSerial(sources);
            }

        } else {
            // A null config, for example a failed fetch with no asset config, ends the load with
            // an error.
            if (listener != null) {
                listener.onError("controller_data_is_null");
                AdLog.logWarning("controller_data_is_null");
            }
        }
    }

    private View createSpaceView() {
        int height = 0;
        // Only ad types 1001 and 1003 get a height (52dp and 252dp); any other type yields a
        // zero-height spacer.
        if (adType == 1001) {
            height = DisplayUtils.dpToPx(context, 52);
        } else if (adType == 1003) {
            height = DisplayUtils.dpToPx(context, 252);
        }
        View view = new View(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    private void loadSerial(List<AdPlacement> sources) {
        this.sources = sources;
        // Render mode 1 is passed to every loader, and only the head's load is called here.
        inflateAds(1);
        if (headAd != null) {
            headAd.load();
        } else {
            if (listener != null) {
                listener.onError("广告请求链为空");
                AdLog.logWarning("广告请求链为空");
            }
        }
    }

    private void loadParallel(List<AdPlacement> sources, long delayedTime) {
        this.sources = sources;
        // Render mode 2: every loader in the chain starts loading at once and shares one
        // ShowCallback.
        inflateAds(2);
        if (headAd != null) {

            // onReady cancels every loader in the chain, the head included, whichever loader
            // triggers it.
            final ShowCallback showCallback = new ShowCallback() {
                @Override
                public void onReady() {
                    headAd.cancel();
                    BannerLoader loader = headAd;
                    while (loader.hasNextLoader()) {
                        loader = loader.getNextLoader();
                        loader.cancel();
                    }
                }
            };
            headAd.setShowCallback(showCallback);
            headAd.load();
            BannerLoader loader = headAd;
            while (loader.hasNextLoader()) {
                loader = loader.getNextLoader();
                loader.setShowCallback(showCallback);
                loader.load();
            }

            // After delayedTime ms on the main looper, show() is called on each loader from head
            // to tail. With three loaders and a 3000 ms max time, all three start loading
            // immediately and each gets show() at about 3000 ms. The runnable reads the headAd
            // field at the moment it runs.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    headAd.show();
                    BannerLoader loader1 = headAd;
                    while (loader1.hasNextLoader()) {
                        loader1 = loader1.getNextLoader();
                        loader1.show();
                    }
                }
            }, delayedTime);


        } else {
            if (listener != null) {
                listener.onError("广告请求链为空");
                AdLog.logWarning("广告请求链为空");
            }
        }

    }

    private void inflateAds(int loadMode) {
        // Filtering runs before the chain is rebuilt, so excluded platforms never get a loader.
        removeExcludedSources();
        headAd = null;

        AdLog.logInfo("banner广告请求链的最终配置：" + (sources == null ? "NULL" : sources.toString()));
        if (sources != null && sources.size() > 0) {
            // The spacer and onAdEvent happen before any loader exists, and only when a listener
            // is set. An empty source list skips both.
            if (listener != null) {
                spaceView = createSpaceView();
                listener.onAdEvent(this);
                AdLog.logFine("inflateSpaceView 且广告链不为空");
            }

            int headAdIndex;
            BannerLoader newAd;
            BannerLoader tailAd = null;
            // headAdIndex is the position in the filtered list, so null or rejected entries leave
            // gaps. For [A, null, B], the chain is A then B, with indexes 0 and 2.
            for (headAdIndex = 0; headAdIndex < sources.size(); ++headAdIndex) {
                AdPlacement adPlacement = sources.get(headAdIndex);
                if (adPlacement != null) {
                    newAd = AdFactory.createBannerAd(headAdIndex, adPlacement, context, amberAppId, listener, loadMode, container, adType);
                    if (newAd != null) {
                        if (headAd == null) {
                            headAd = newAd;
                            tailAd = newAd;
                        }else if(tailAd != null){
                            // The value returned by setNextLoader is kept as the tail for the next
                            // append.
                            tailAd = tailAd.setNextLoader(newAd);
                        }
                    }
                }
            }

        } else {
            AdLog.logFine("inflateSpaceView 广告链为空 不Inflate占位");
        }
    }

    private void removeExcludedSources() {
        if (sources != null && sources.size() > 0) {
            // Both lists are copies: the loop walks sources while removals go to finalAdSources.
            // The config's own list is left untouched, and the list being iterated never changes
            // during the loop.
            List<AdPlacement> finalAdSources = new ArrayList<>(sources);
            sources = new ArrayList<>(finalAdSources);
            if (excludedPlatforms != null || sources.size() <= 0) {
                // 移除不需要的索引
                for (AdPlacement adPlacement : sources) {
                    int source = adPlacement.getPlatformId();
                    for (int excludedPlatform : excludedPlatforms) {
                        if (source == excludedPlatform) {
                            finalAdSources.remove(adPlacement);
                            AdLog.logWarning("banner广告移除" + excludedPlatform + "平台");
                        }
                    }
                }
                sources = finalAdSources;
            }
        }
    }

    /**
     * Shared by all loaders of one parallel run; onReady stops the whole chain.
     */
    public interface ShowCallback {
        void onReady();
    }
}
