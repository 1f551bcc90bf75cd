/*
 * Exercises news fetching against the local server started before each test. Each view callback is
 * recorded in events as a fixed label, and every delivered item is added to news. The labels are
 * chosen per callback, so an assertion such as "token" means hideLoading ran. Results arrive
 * asynchronously, so each test polls with await, which also runs main-looper tasks, before
 * asserting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.welnodor.sdk.newslib.model.entity.News;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsFetcherTest {
    private Application app;
    private final List<String> events = new ArrayList<>();
    private final List<News> news = new ArrayList<>();

    private final NewsListView view = new NewsListView() {
        public void hideLoading() { events.add("token"); }
        public void showEmptyView() { events.add("empty"); }
        public void showErrorView() { events.add("error"); }
        public void showLoading() { events.add("failed"); }
        public void showNoMore() { events.add("region"); }
        public void showNews(List<News> list, String message, int cmd) {
            events.add("news " + cmd);
            news.addAll(list);
        }
    };

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        app = RuntimeEnvironment.getApplication();
        NewsApiClient.reset(app);
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms each round, so it gives up
     * after about 10 seconds. The final assert fails with "timed out" if done is still false.
     * Other test classes reuse it.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void tokenThenFetchGivesNumberedItemsFromServer() throws Exception {
        NewsLocalFetcher local = new NewsLocalFetcher(new NewsLocalFetchListener() {
            // The network fetch starts only from onFallback, after the local fetch falls back; a
            // failure is recorded instead.
            public void onFallback() { new NewsFetcher(view, app).fetch("__all__", 3); }
            public void onFailure() { events.add("failure"); }
        }, app);
        local.fetchLocal();
        await(() -> !events.isEmpty());
        assertEquals("news 0", events.get(0));
        assertTrue(NewsTimeFormatter.isTokenValid(app));
        assertEquals(3, news.size());
        assertEquals("__all__ story 1", news.get(0).title);
        assertEquals("http://news.example/article?category=__all__&id=2", news.get(2).article_url);
    }

    @Test
    public void expiredTokenIsRenewedAndPagesFollowTheOffset() throws Exception {
        // The token expiry is given in seconds since the epoch, here 60 seconds from now.
        NewsConfig.setToken(app, "tok-1-x", System.currentTimeMillis() / 1000 + 60);
        NewsFetcher fetcher = new NewsFetcher(view, app);
        fetcher.loadNextPage("news_world");
        await(() -> events.size() == 1);
        assertEquals("news 1001", events.get(0));
        fetcher.renewToken();
        await(() -> events.size() == 2);
        assertEquals("token", events.get(1));
        fetcher.loadNextPage("news_world");
        await(() -> events.size() == 3);
        fetcher.loadNextPage("news_world");
        await(() -> events.size() == 4);
        assertEquals(20, news.size());
        // Index 10 holds story 11, so item numbering continues across page loads instead of
        // restarting.
        assertEquals("news_world story 11", news.get(10).title);
    }

    @Test
    public void regionIsStoredFromServer() throws Exception {
        new NewsFetcher(view, app).loadRegion();
        await(() -> !events.isEmpty());
        assertEquals("region", events.get(0));
        assertEquals("wd", NewsConfig.getLocationRegion(app));
    }
}
