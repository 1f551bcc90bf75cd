/*
 * Singleton pool of preloaded interstitial ads for one app id and placement id, holding at most
 * maxCacheCount CachedInterstitialAd entries. hasCached and takeAd work only on the head of the
 * list. takeAd removes the head, points its events at the caller's listener and immediately calls
 * refill. refill returns at once while cacheEnabled is false or a ConditionChecker says no;
 * otherwise it creates missing entries or swaps out expired ones.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdCache {
    private boolean enabled = true;
    private static volatile InterstitialAdCache instance;

    private String amberAppId;
    private String placementId;

    public static InterstitialAdCache getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdCache.class) {
                if (instance == null) {
                    instance = new InterstitialAdCache();
                }
            }
        }

        return instance;
    }

    private List<CachedInterstitialAd> cache = new ArrayList<>();
    private int maxCacheCount = 1;
    private boolean cacheEnabled = false;
    /**
     * 2,700,000 ms, or 45 minutes, handed to every entry for its isExpired check.
     */
    private long expireMillis = 45 * 60 * 1000;

    private void addToCache(Context context) {
        // An empty app id or placement id means no entry is created, so the list can stay below
        // maxCacheCount.
        if (!TextUtils.isEmpty(amberAppId) && !TextUtils.isEmpty(placementId)) {
            AdLog.logFine("加载插屏广告进行缓存 placementID：" + placementId);
            cache.add(new CachedInterstitialAd(context, amberAppId, placementId, new InterstitialAdCallback() {
                @Override
                public void onAdLoaded(AmberInterstitialAd interstitialAd) {

                }

                @Override
                public void onLoadFailed(String error) {

                }

                @Override
                public void onAdClicked(AmberInterstitialAd interstitialAd) {

                }

                @Override
                public void onAdOpened(AmberInterstitialAd interstitialAd) {

                }

                @Override
                public void onAdLoading(AmberInterstitialAd interstitialAd) {

                }

                @Override
                public void onAdDismissed(AmberInterstitialAd interstitialAd) {

                }
            }, expireMillis));
        }
    }

    public boolean hasCached(Context context) {
        // Requires the head entry to have finished loading; entries behind it are not checked.
        if (cache.size() > 0 && cache.get(0).getInterstitialAd() != null) {
            return true;
        }
        return false;
    }

    public AmberInterstitialAd takeAd(Context context, InterstitialAdCallback listener) {
        // Removes the head even if it has not loaded, in which case the caller gets null. On an
        // empty list, get(0) throws IndexOutOfBoundsException.
        CachedInterstitialAd cachedInterstitialAd = cache.get(0);
        cache.remove(0);
        AmberInterstitialAd interstitialAd = null;

        if (cachedInterstitialAd != null) {
            cachedInterstitialAd.setListener(listener);
            interstitialAd = cachedInterstitialAd.getInterstitialAd();
        }

        refill(context);

        return interstitialAd;
    }

    public void refill(Context context) {
        if (!cacheEnabled) return;

        if (checker != null && !checker.check()) {
            return;
        }

        // Example with maxCacheCount 1 and one entry loaded 50 minutes ago: 3,000,000 ≥ 2,700,000,
        // so that entry is removed and a fresh one starts loading.
        for (int i = 0; i < maxCacheCount; i++) {
            if (cache.size() < maxCacheCount) {
                addToCache(context);
            } else {
                CachedInterstitialAd cachedInterstitialAd = cache.get(i);
                if (cachedInterstitialAd.isExpired()) {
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
