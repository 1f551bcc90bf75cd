/*
 * Checks the pop-up news flow against the replacement server. One test goes through the region
 * lookup and the token request to a news list. The other points the base URL at a missing path and
 * expects the error callback. Both reset the shared API client before requesting, so no client
 * state from another test is reused, and both wait until the listener has recorded one outcome.
 */
package com.welnodor.sdk.newslib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.welnodor.sdk.newslib.callback.IGetNewsListener;
import com.welnodor.sdk.newslib.model.entity.News;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import replacement.ReplacementServer;
import unnamed.NewsApiClient;
import unnamed.NewsCache;
import unnamed.NewsConfig;
import unnamed.NewsFetcherTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsManagerTest {
    private Application app;
    private final List<Object> results = new ArrayList<>();
    /**
     * A success adds the list itself and an error adds the string error, so the first entry tells
     * which path was taken.
     */
    private final IGetNewsListener listener = new IGetNewsListener() {
        public void onGetNewsSuccess(List<News> list) { results.add(list); }
        public void onGetNewsError() { results.add("error"); }
    };

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void popUpNewsComeFromServerAfterRegionAndToken() throws Exception {
        NewsApiClient.reset(app);
        // The listener is passed by weak reference; the field keeps it reachable while the request
        // runs.
        NewsCache.getInstance().requestNews(app, new WeakReference<>(listener));
        NewsFetcherTest.await(() -> !results.isEmpty());
        List<News> news = (List<News>) results.get(0);
        assertEquals(3, news.size());
        assertEquals("__all__ story 3", news.get(2).title);
        // The region from the lookup is stored in the news config.
        assertEquals("wd", NewsConfig.getLocationRegion(app));
    }

    @Test
    public void unreachableRegionEndsInError() throws Exception {
        // The base URL is set before the reset so that the rebuilt client uses the missing path.
        NewsConfig.setRequestBaseUrl(app, "http://news.example/missing/");
        NewsApiClient.reset(app);
        NewsManager.getInstance().getNews(app, listener);
        NewsFetcherTest.await(() -> !results.isEmpty());
        assertEquals("error", results.get(0));
    }
}
