/*
 * Loads an interstitial for one placement. load() hands over a cached interstitial when caching is
 * on and one is cached; otherwise it fetches the placement's config and falls back to the asset
 * config on failure. The config's source list is filtered and turned into a linked chain of
 * AdLoader objects. That chain runs serially from the head, or all at once followed by a timed
 * deliver pass. Results and failures reach the caller through InterstitialAdCallback.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.AmberAdSdkImpl;
import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InterstitialAd extends InterstitialAdLoader {

    @NonNull
    public Context context;
    @NonNull
    public AdConfigManager configLoader;
    @Nullable
    public InterstitialAdCallback listener;
    /**
     * Placement list from the last config; replaced by a filtered copy before each chain build.
     */
    @Nullable
    private List<AdPlacement> sources;
    /**
     * Starts from the shared cache setting at construction; setCacheEnabled overrides it for this
     * instance.
     */
    private boolean cacheEnabled = InterstitialAdCache.getInstance().isEnabled();
    /**
     * Platform ids to drop; while null, no filtering takes place.
     */
    @Nullable
    private int[] excludedPlatforms;
    /**
     * Head of the loader chain, rebuilt by inflateAds.
     */
    @Nullable
    public AdLoader headAd;
    @NonNull
    public final String amberAppId;
    @NonNull
    public final String placementId;

    public InterstitialAd(@NonNull Context context, @NonNull String amberAppId, @NonNull String placementId,
                                      @Nullable InterstitialAdCallback listener) {
        this.context = context;
        this.listener = listener;
        this.configLoader = AdConfigManager.getInstance(context);
        this.amberAppId = amberAppId;
        this.placementId = placementId;
    }

    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    @Override
    public void load() {
        // Loading stops with onLoadFailed before init or when ads are blocked. Without a listener,
        // these cases pass silently.
        if (!((AmberAdSdkImpl) AmberAdSdkImpl.getInstance()).hasInit()) {
            if (listener != null) {
                listener.onLoadFailed("ads not init");
                AdLog.logWarning("ads not init");
            }
        } else {
            if (AppConfig.adBlocked) {
                if (listener != null) {
                    listener.onLoadFailed("blocker ad");
                    AdLog.logWarning("blocker ad");
                }

            } else {
                // Unlike the banner path, there is no ad type check here: any cached interstitial
                // is reused.
                if (cacheEnabled && InterstitialAdCache.getInstance().hasCached(context)) {
                    // takeAd receives the listener, and the cached ad is then tagged with the
                    // placement id that is now using it.
                    final BaseInterstitialAd cached = (BaseInterstitialAd) InterstitialAdCache.getInstance().takeAd(context, listener);
                    cached.getTracker().setCacheUnitId(placementId);
                    // Posted to the main handler so onAdLoaded fires on the main thread after
                    // load() returns, followed by the cache-use statistics event.
                    TickerManager.UpdateTask.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AdLog.logFine("使用插屏缓存广告 placementID：" + placementId);
                            if (listener != null) {
                                listener.onAdLoaded(cached);
                            }
                            // 分析数据
                            HashMap<String, String> params = AdRequestParams.getCommonParams(context);
                            // A null common-params map is replaced so the event is still sent with
                            // the unit and app ids.
                            if (params == null) {
                                params = new HashMap<>();
                            }
                            params.put("ad_unit_id", placementId);
                            params.put("ad_amber_app_id", amberAppId);
                            StatisticalManager.getInstance().sendAllEvent(context, "i_using_cache", params);
                        }
                    });

                } else {
                    // network
                    configLoader.load(amberAppId, placementId, new AdConfigManager.ConfigCallback() {
                        @Override
                        public void onConfigLoaded(@Nullable AdControllerData controllerData) {
                            AdLog.logFine("插屏广告获取配置成功");
                            AdLog.logInfo("===========================");
                            InterstitialAd.this.onConfigLoaded(controllerData);
                        }

                        @Override
                        public void onConfigFailed(String msg) {
                            AdLog.logWarning("插屏广告获取配置失败，使用默认配置");
                            AdLog.logInfo("===========================");
                            // A failed fetch falls back to the placement's asset config; a null
                            // result there ends in controller_data_is_null.
                            InterstitialAd.this.onConfigLoaded(configLoader.getAssetConfig(placementId));
                        }
                    });
                }

            }
        }


    }

    public void onConfigLoaded(AdControllerData controllerData) {
        if (controllerData != null) {
            List<AdPlacement> sources = controllerData.getAds();
            // Load method 2 selects parallel loading, with getLoadMaxTime as the deliver delay.
            // Every other value runs serially.
            if (controllerData.getLoadMethod() == 2) {
                AdLog.logInfo("插屏广告配置信息:" + "并行-" + (sources == null ? "NULL" : sources.toString()));
                AdLog.logInfo("===========================");
                loadParallel(sources, controllerData.getLoadMaxTime());
            } else { // otherwise serial
                AdLog.logInfo("插屏广告配置信息:" + "串行-" + (sources == null ? "NULL" : sources.toString()));
                AdLog.logInfo("===========================");
                loadSerial(sources);
            }
        } else {
            if (listener != null) {
                listener.onLoadFailed("controller_data_is_null");
                AdLog.logWarning("controller_data_is_null");
            }
        }
    }

    private void loadSerial(List<AdPlacement> sources) {
        this.sources = sources;
        // Serial mode builds loaders with render mode 1 and starts only the head.
        inflateAds(1);
        if (headAd != null) {
            headAd.load();
        } else {
            if (listener != null) {
                listener.onLoadFailed("广告请求链为空");
                AdLog.logWarning("广告请求链为空");
            }
        }
    }

    private void loadParallel(List<AdPlacement> sources, long delayedTime) {
        this.sources = sources;
        // Parallel mode builds loaders with render mode 2.
        inflateAds(2);
        if (headAd != null) {

            // One callback serves the whole chain: onReady cancels the head and every loader after
            // it.
            final ShowCallback showCallback = new ShowCallback() {
                @Override
                public void onReady() {
                    headAd.cancel();
                    AdLoader loader = headAd;
                    while (loader.hasNextLoader()) {
                        loader = loader.getNextLoader();
                        loader.cancel();
                    }
                }
            };
            headAd.setCallback(showCallback);
            headAd.load();
            // Each loader gets the shared callback before its load starts.
            AdLoader loader = headAd;
            while (loader.hasNextLoader()) {
                loader = loader.getNextLoader();
                loader.setCallback(showCallback);
                loader.load();
            }

            // After delayedTime ms on the main looper, deliver() is called on each loader in chain
            // order. With a 2000 ms max time and two loaders, both start loading at once and both
            // receive deliver() about two seconds later. The runnable reads headAd at the moment
            // it runs.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    headAd.deliver();
                    AdLoader loader = headAd;
                    while (loader.hasNextLoader()) {
                        loader = loader.getNextLoader();
                        loader.deliver();
                    }
                }
            }, delayedTime);
        } else {
            if (listener != null) {
                listener.onLoadFailed("广告请求链为空");
                AdLog.logWarning("广告请求链为空");
            }
        }

    }

    private void inflateAds(int loadMode) {
        removeExcludedSources();
        headAd = null;

        AdLog.logInfo("插屏广告请求链的最终配置：" + (sources == null ? "NULL" : sources.toString()));
        // A null or empty list leaves headAd null, which both callers report as an empty chain.
        if (sources != null && sources.size() > 0) {


            int headAdIndex;
            AdLoader newAd;
            AdLoader tailAd = null;
            // The index passed on is the position in the filtered list, so skipped entries leave
            // gaps in the numbering.
            for (headAdIndex = 0; headAdIndex < sources.size(); ++headAdIndex) {
                AdPlacement adPlacement = sources.get(headAdIndex);
                if (adPlacement != null) {
                    newAd = AdFactory.createInterstitialAd(headAdIndex, adPlacement, context, amberAppId, listener, loadMode);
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

        }
    }

    private void removeExcludedSources() {
        if (sources != null && sources.size() > 0) {
            // Two copies: the loop walks sources while removals go to finalAdSources. The config's
            // own list stays untouched, and the list being iterated never changes during the loop.
            List<AdPlacement> finalAdSources = new ArrayList<>(sources);
            sources = new ArrayList<>(finalAdSources);
            if (excludedPlatforms != null || sources.size() <= 0) {
                // 移除不需要的索引
                for (AdPlacement adPlacement : sources) {
                    int source = adPlacement.getPlatformId();
                    for (int excludedPlatform : excludedPlatforms) {
                        if (source == excludedPlatform) {
                            finalAdSources.remove(adPlacement);
                            AdLog.logWarning("插屏广告移除" + excludedPlatform + "平台");
                        }
                    }
                }
                // sources now holds only placements whose platform id is not in excludedPlatforms.
                sources = finalAdSources;
            }
        }
    }

    /**
     * Callback shared by the loaders of one parallel run.
     */
    public interface ShowCallback {
        void onReady();
    }

}
