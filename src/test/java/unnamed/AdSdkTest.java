/*
 * Exercises the ad SDK end to end against the replacement ad server. It covers fetching and
 * storing the placement config, its three-hour refetch limit, keeping the stored config when a
 * fetch fails, and loading banner, interstitial and native ads through their holders. The tests
 * share two records: events, filled by a logger installed on the statistics manager, and calls,
 * filled by the listener classes at the end of the file. setUp clears the config manager singleton
 * so each test builds a new one, and await advances the main looper while background work goes on.
 * Most tests start with initWithServerConfig so that the placements come from the server rather
 * than the bundled default.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.ads.AmberAdSdk;
import com.welnodor.sdk.ads.analytics.AdPvAnalytics;
import com.welnodor.sdk.ads.banner.base.AmberBannerAd;
import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;
import com.welnodor.sdk.ads.interstitial.flow.FlowInterstitialActivity;
import com.welnodor.sdk.ads.natived.base.AmberNativeAd;
import com.welnodor.sdk.lib.statistical.StatisticalManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import replacement.AdRoutes;
import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdSdkTest {
    private Application app;
    private String pkg;
    /**
     * Events may be logged from background threads while await reads the list, so a copy-on-write
     * list is used.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> eventParams = new CopyOnWriteArrayList<>();
    /**
     * The listener classes fill this with short markers such as request, opened or error.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        app = RuntimeEnvironment.getApplication();
        pkg = app.getPackageName();
        // The singleton field is cleared by reflection; otherwise a manager holding configs from
        // an earlier test would be returned.
        Field instance = AdConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Each logged event adds its id and its parameters at the same index, so the two lists
        // stay paired.
        StatisticalManager.getInstance().setLogger(new EventCallback() {
            @Override
            public void onEvent(int platform, String id, Map<String, String> params) {
                events.add(id);
                eventParams.add(params);
            }
        });
    }

    @After
    public void tearDown() {
        // Both are global state that some tests change, so they are put back after every test.
        AppConfig.adBlocked = false;
        Locale.setDefault(Locale.US);
    }

    /**
     * Polls up to 200 times, each round moving the main looper clock 50 ms forward and sleeping 10
     * ms for background threads, then fails if the condition still does not hold.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** SDK init as initSdks runs it; it fetches the placements from the config server. */
    private AdConfigManager initWithServerConfig() throws Exception {
        AmberAdSdk.getInstance().initSDK(app, app.getString(R.string.admob_app_id), 0L);
        final AdConfigManager manager = AdConfigManager.getInstance(app);
        // The manager's configs stay null until the first fetch has been parsed.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.configs != null;
            }
        });
        return manager;
    }

    @Test
    public void initFetchesTheConfigOnceInThreeHoursAndStoresIt() throws Exception {
        AdConfigManager manager = initWithServerConfig();
        // The warn_native chain lists the flow ad 50010 first, with this package's store page as
        // its jump link, and 50002 second.
        List<AdPlacement> chain = manager.configs.get("warn_native").getAds();
        assertEquals(50010, chain.get(0).getPlatformId());
        assertEquals("market://details?id=" + pkg, chain.get(0).getData().getJumpLink());
        assertEquals(50002, chain.get(1).getPlatformId());
        // Both the raw config JSON and the config data are written to storage.
        assertTrue(AdDataStorage.getAdDataJson(app).contains("home_interstitial"));
        assertTrue(AdDataStorage.getAdDataConfig(app).contains(pkg));
        await(() -> events.contains("ad_chain_request_success"));

        // With the current time N, oneHourAgo is N minus 3600000. The first stored time, N minus
        // four hours, is past the three-hour limit, so load refetches and stores a newer time.
        long oneHourAgo = System.currentTimeMillis() - 3600_000L;
        AdDataStorage.setUpdateAdDataTime(app, oneHourAgo - 3 * 3600_000L);
        manager.load("10001");
        await(() -> AdDataStorage.getUpdateAdDataTime(app) > oneHourAgo);
        AdDataStorage.setUpdateAdDataTime(app, oneHourAgo);
        // A stored time one hour old is inside the limit, so this load does not fetch.
        manager.load("10001");
        Thread.sleep(300);
        // The pause gives any fetch time to run, and the stored time must still be unchanged.
        assertEquals(oneHourAgo, AdDataStorage.getUpdateAdDataTime(app));
    }

    @Test
    public void failedFetchKeepsTheStoredConfig() throws Exception {
        AdConfigManager manager = initWithServerConfig();
        String stored = AdDataStorage.getAdDataJson(app);
        // From here until the finally block restores the routes, the sort endpoint fails with 500.
        ReplacementServer.route(AdRoutes.HOST, "/ad/sort", new ReplacementServer.Route() {
            @Override
            public ReplacementServer.Response handle(Map<String, String> params, com.sun.net.httpserver.HttpExchange exchange) {
                return new ReplacementServer.Response(500, "text/plain", "down");
            }
        });
        try {
            // A stored time of 0 puts the last fetch far past the limit, which forces a fetch.
            AdDataStorage.setUpdateAdDataTime(app, 0L);
            manager.load("10001");
            await(() -> events.contains("ad_chain_request_error"));
        } finally {
            AdRoutes.register();
        }
        // The failed fetch leaves both the stored JSON and the in-memory configs as they were.
        assertEquals(stored, AdDataStorage.getAdDataJson(app));
        assertNotNull(manager.configs.get("warn_native"));
    }

    @Test
    public void bannerLoadsFromTheBundledDefaultBeforeAnyFetch() throws Exception {
        // A fresh update time keeps init from fetching, so the bundled default placements are
        // used.
        AdDataStorage.setUpdateAdDataTime(app, System.currentTimeMillis());
        AmberAdSdk.getInstance().initSDK(app, "10001", 0L);
        final AmberBannerAd[] loaded = new AmberBannerAd[1];
        new BannerAdHolder(app, "10001", app.getString(R.string.ad_placement_daily), new BannerListener() {
            @Override
            public void onAdLoaded(AmberBannerAd ad) {
                loaded[0] = ad;
            }
        }, null, 1001).show();
        await(() -> loaded[0] != null);
        // The daily banner's default placement loads from platform 50002 as a Google AdView.
        assertEquals(50002, loaded[0].getPlatform());
        assertTrue(loaded[0].getAdView() instanceof com.google.android.gms.ads.AdView);
        // The banner listener's onAdEvent has run.
        assertTrue(calls.contains("event"));
    }

    @Test
    public void bannerShowsTheFlowAdOfTheFetchedConfig() throws Exception {
        initWithServerConfig();
        final AmberBannerAd[] loaded = new AmberBannerAd[1];
        // A placement named for an interstitial is loaded as a banner; the fetched config serves
        // it as a flow ad whose title names the placement and the package.
        new BannerAdHolder(app, "10001", "news_interstitial", new BannerListener() {
            @Override
            public void onAdLoaded(AmberBannerAd ad) {
                loaded[0] = ad;
            }
        }, null, 1003).show();
        await(() -> loaded[0] != null);
        TextView title = loaded[0].getAdView().findViewById(R.id.facebook_app_title_tv);
        assertEquals("news_interstitial for " + pkg, title.getText().toString());
        assertTrue(events.contains("b_ad_request"));
    }

    @Test
    public void flowInterstitialShowsLocalizedAdAndOpensTheStore() throws Exception {
        initWithServerConfig();
        // The German locale makes the flow screen's texts come back localized; tearDown restores
        // the US locale.
        Locale.setDefault(Locale.GERMANY);
        final AmberInterstitialAd[] loaded = new AmberInterstitialAd[1];
        new InterstitialAdHolder(app, "10001", app.getString(R.string.admob_interstitial_default), new InterstitialListener() {
            @Override
            public void onAdLoaded(AmberInterstitialAd ad) {
                loaded[0] = ad;
            }
        }).show();
        await(() -> loaded[0] != null);
        loaded[0].showAd();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FlowInterstitialActivity.class.getName(), started.getComponent().getClassName());

        // The intent that was started is what carries the ad to the flow screen.
        FlowInterstitialActivity activity = Robolectric.buildActivity(FlowInterstitialActivity.class, started).setup().get();
        await(() -> calls.contains("opened"));
        assertEquals("home_interstitial für " + pkg, ((TextView) activity.findViewById(R.id.flowTitle)).getText().toString());
        assertEquals("Werbung von " + pkg, ((TextView) activity.findViewById(R.id.flowDescription)).getText().toString());
        final ImageView cover = activity.findViewById(R.id.flowAdImage);
        final ImageView icon = activity.findViewById(R.id.originIcon);
        // Both images load asynchronously. Once they have arrived, the icon's first pixel must be
        // an opaque colour taken from the low 24 bits of the hash of the package name followed by
        // .home_interstitial.icon.
        await(() -> cover.getDrawable() != null && icon.getDrawable() != null);
        // the server paints each image in a colour of its own name
        assertEquals(0xFF000000 | ((pkg + ".home_interstitial.icon").hashCode() & 0xFFFFFF),
                ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));

        activity.findViewById(R.id.flowAction).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        // The referrer is URL-encoded: %3D stands for = and %26 for &, which gives utm_source with
        // an empty value and utm_campaign=home_interstitial.
        assertEquals("market://details?id=" + pkg + "&referrer=utm_source%3D%26utm_campaign%3Dhome_interstitial",
                store.getDataString());
        // Closing the screen reports dismissed; the earlier action tap has already reported
        // clicked.
        activity.findViewById(R.id.flowClose).performClick();
        await(() -> calls.contains("dismissed"));
        assertTrue(calls.contains("clicked"));
        assertTrue(events.contains("i_ad_filled_result"));
    }

    @Test
    public void nativeAdRendersInTheContainerAndLogsOneImpression() throws Exception {
        initWithServerConfig();
        // Unlike the other native tests, this container is placed in the content view of a set-up
        // activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final NativeViewConfig config = NativeViewConfig.createDefault();
        // The listener renders the ad into the container when the holder reports the request.
        new NativeAdHolder(app, "10001", app.getString(R.string.ad_placement_warn), config, new NativeListener(config, container), null, 1003).show();
        await(() -> calls.contains("request"));
        TextView headline = container.findViewById(R.id.ad_advertiser);
        assertEquals("warn_native for " + pkg, headline.getText().toString());
        assertEquals("Install", ((TextView) container.findViewById(R.id.ad_title)).getText().toString());

        await(() -> events.contains("n_impression"));
        // The impression is logged exactly once, even though await keeps the looper running.
        assertEquals(1, Collections.frequency(events, "n_impression"));
        assertTrue(calls.contains("impression"));
    }

    @Test
    public void nativeFallsThroughToAdmobWhenTheFlowAdCannotLoad() throws Exception {
        initWithServerConfig();
        // Without an active network the flow ad cannot load, and the chain moves on to its next
        // entry.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FrameLayout container = new FrameLayout(app);
        NativeViewConfig config = NativeViewConfig.createDefault();
        new NativeAdHolder(app, "10001", "daily_detail_native", config, new NativeListener(config, container), null, 1003).show();
        // The advertiser text names the ad unit and the package, which shows that the AdMob entry
        // was rendered.
        await(() -> calls.contains("request"));
        assertEquals("Ad ca-app-pub-1/" + pkg + ".daily_detail_native",
                ((TextView) container.findViewById(R.id.ad_advertiser)).getText().toString());
    }

    @Test
    public void loadsWithoutAFillOrWhileBlockedTakeTheErrorPath() throws Exception {
        AdConfigManager manager = initWithServerConfig();
        // Replaces the configs with a single placement whose only ad is on platform 50001, which
        // loads without a fill here.
        manager.configs = manager.toConfigMap(new com.google.gson.Gson().fromJson("{\"data\":{\"controller\":[{\"app_placement_id\":\"fb\","
                + "\"ad\":[{\"placement_id\":\"fb_1\",\"placement_app_id\":\"1\",\"platform_id\":50001}]}]}}", AdConfigResponse.class));
        FrameLayout container = new FrameLayout(app);
        NativeViewConfig config = NativeViewConfig.createDefault();
        new NativeAdHolder(app, "10001", "fb", config, new NativeListener(config, container), null, 1003).show();
        await(() -> calls.contains("error"));
        // The error arrives without any render request before it.
        assertFalse(calls.contains("request"));
        assertTrue(events.contains("n_error"));

        calls.clear();
        // With ads blocked, the interstitial fails at once, so the marker is checked right after
        // show without waiting.
        AppConfig.adBlocked = true;
        new InterstitialAdHolder(app, "10001", "home_interstitial", new InterstitialListener()).show();
        assertTrue(calls.contains("failed blocker ad"));
    }

    @Test
    public void pageViewEventCarriesTheAdIds() {
        // The page name and the ad ids are passed as event parameters.
        AdPvAnalytics.sendAdPvEvent(app, "WeatherWarnActivity", "warn_native", "daily_native");
        int pv = events.indexOf("ad_pv_event");
        assertEquals("WeatherWarnActivity", eventParams.get(pv).get("ad_pv_name"));
        assertTrue(eventParams.get(pv).get("ad_pv_ad_ids").contains("daily_native"));
    }

    /**
     * Records each error with its message and each ad event as event; the other callbacks do
     * nothing.
     */
    private class BannerListener implements BannerAdListener {
        public void onAdLoaded(AmberBannerAd ad) {
        }

        public void onError(String error) {
            calls.add("error " + error);
        }

        public void onAdClicked(AmberBannerAd ad) {
        }

        public void onAdClosed(AmberBannerAd ad) {
        }

        public void onAdRequest(AmberBannerAd ad) {
        }

        public void onAdImpression(AmberBannerAd ad) {
        }

        public void onAdEvent(AdRenderer renderer) {
            calls.add("event");
        }
    }

    /**
     * Records load failures with their code, plus clicks, opens and dismissals.
     */
    private class InterstitialListener implements InterstitialAdCallback {
        public void onAdLoaded(AmberInterstitialAd ad) {
        }

        public void onLoadFailed(String code) {
            calls.add("failed " + code);
        }

        public void onAdClicked(AmberInterstitialAd ad) {
            calls.add("clicked");
        }

        public void onAdOpened(AmberInterstitialAd ad) {
            calls.add("opened");
        }

        public void onAdLoading(AmberInterstitialAd ad) {
        }

        public void onAdDismissed(AmberInterstitialAd ad) {
            calls.add("dismissed");
        }
    }

    /** Renders a delivered native ad into the container as the app's screens do. */
    private class NativeListener implements AdHolderListener {
        private final NativeViewConfig config;
        private final ViewGroup container;

        NativeListener(NativeViewConfig config, ViewGroup container) {
            this.config = config;
            this.container = container;
        }

        /**
         * Builds the ad view from the holder's native ad, fills it, registers the title and icon
         * as its clickable views, then adds it to the container.
         */
        public void onAdRequest(AdHolder holder) {
            AmberNativeAd ad = holder.getNativeAd();
            View adView = ad.createAdView(container);
            ad.renderAdView(adView);
            ad.registerViews(adView, java.util.Arrays.asList(adView.findViewById(config.titleId), adView.findViewById(config.iconId)));
            container.addView(adView);
            calls.add("request");
        }

        public void onError(String errorMessage) {
            calls.add("error");
        }

        /**
         * The tests count onAdLoaded as the impression marker.
         */
        public void onAdLoaded(AdHolder holder) {
            calls.add("impression");
        }

        public void onAdClicked(AdHolder holder) {
        }

        public void onAdClosed(AdHolder holder) {
        }

        public void onAdImpression(AdHolder holder) {
        }

        /**
         * Ad events render their info into the same container.
         */
        public void onAdEvent(AdImpressionInfo info) {
            info.render(container);
        }
    }
}
