/*
 * Keeps a singleton list of preloaded banner ads for one app id and placement id, capped at
 * maxCacheCount entries that each expire 45 minutes after loading. takeAd removes the head entry,
 * attaches the caller's listener to it and hands over its ad. It then calls refill, which tops the
 * list up or replaces expired entries. refill does nothing unless cacheEnabled is set and a set
 * ConditionChecker returns true.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.welnodor.sdk.ads.banner.base.AmberBannerAd;

import java.util.ArrayList;
import java.util.List;

public class BannerAdCache {
    private boolean enabled = true;
    private static volatile BannerAdCache instance;

    private String amberAppId;
    private String placementId;
    private int adType;

    public static BannerAdCache getInstance() {
        if (instance == null) {
            synchronized (BannerAdCache.class) {
                if (instance == null) {
                    instance = new BannerAdCache();
                }
            }
        }

        return instance;
    }

    private List<CachedBannerAd> cache = new ArrayList<>();

    public int getAdType() {
        return adType;
    }

    private int maxCacheCount = 1;
    private boolean cacheEnabled = false;

    /**
     * 45 * 60 * 1000 = 2,700,000 ms, which is passed to each new entry.
     */
    private long expireMillis = 45 * 60 * 1000;

    /**
     * Adds nothing unless both ids are non-empty. The entry starts loading on creation, and its
     * own listener ignores every event; the caller's listener is attached later through takeAd.
     */
    private void addToCache(Context context) {
        if (!TextUtils.isEmpty(amberAppId) && !TextUtils.isEmpty(placementId)) {
            AdLog.logFine("加载banner广告进行缓存 placementID：" + placementId);
            cache.add(new CachedBannerAd(context, amberAppId, placementId, new BannerAdListener() {
                @Override
                public void onError(String error) {

                }

                @Override
                public void onAdLoaded(AmberBannerAd bannerAd) {

                }

                @Override
                public void onAdClicked(AmberBannerAd bannerAd) {

                }

                @Override
                public void onAdImpression(AmberBannerAd bannerAd) {

                }

                @Override
                public void onAdRequest(AmberBannerAd bannerAd) {

                }

                @Override
                public void onAdClosed(AmberBannerAd bannerAd) {

                }

                @Override
                public void onAdEvent(AdRenderer event) {

                }

            },expireMillis,adType));
        }
    }

    public boolean hasCached(Context context) {
        // Only the head entry is checked, and it counts only once its banner has loaded, since
        // getBannerAd stays null until onAdLoaded.
        if (cache.size() > 0 && cache.get(0).getBannerAd() != null) {
            return true;
        }

        return false;
    }

    /**
     * Callers must check hasCached first: on an empty list get(0) throws, and a head entry that is
     * still loading yields null.
     */
    public AmberBannerAd takeAd(Context context, BannerAdListener listener) {
        CachedBannerAd cachedBannerAd = cache.get(0);

        cache.remove(0);

        AmberBannerAd bannerAd = null;

        if (cachedBannerAd != null) {
            cachedBannerAd.setListener(listener);
            bannerAd = cachedBannerAd.getBannerAd();
        }

        refill(context);

        return bannerAd;
    }

    public void refill(Context context) {
        if (!cacheEnabled) return;

        if (checker != null && !checker.check()) {
            return;
        }

        // With maxCacheCount 1, an empty list gets one new entry; otherwise entry 0 is replaced if
        // it has expired. An entry still loading has cachedTime 0, so it counts as expired.
        for (int i = 0; i < maxCacheCount; i++) {
            if (cache.size() < maxCacheCount) {
                addToCache(context);
            } else {
                CachedBannerAd cachedBannerAd = cache.get(i);
                if (cachedBannerAd.isExpired()) {
                    cache.remove(i);
                    addToCache(context);
                }
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public interface ConditionChecker {
        boolean check();
    }

    private ConditionChecker checker;
}
