/*
 * Runs the news screen against a local replacement server. Setup starts the server, resets the API
 * client and stores a token the server rejects, then builds the activity and waits until the
 * channel pager has an adapter. The tests read the first channel's list through a fixed 480 by 300
 * layout, refresh it and page through it, and open a story in the article screen. Another test
 * edits the channel order in the channel dialog and checks that each feed follows its channel and
 * that the order survives a new activity. Every wait goes through NewsFetcherTest.await because
 * loading finishes asynchronously.
 */
package com.welnodor.sdk.lib.basewidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welnodor.sdk.newslib.model.entity.News;
import com.welnodor.sdk.newslib.ui.activity.WebViewActivity;
import com.welnodor.sdk.newslib.uikit.refreshlayout.BGARefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import replacement.ReplacementServer;
import unnamed.CategoryNames;
import unnamed.ChannelEditDialog;
import unnamed.NewsApiClient;
import unnamed.NewsConfig;
import unnamed.NewsFetcherTest;
import unnamed.NewsListFragment;
import unnamed.NewsMultiAdapter;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsActivityTest {
    /**
     * Both fields are set in setUp, so each test gets its own activity and pager.
     */
    private NewsActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Resetting the client keeps state cached by an earlier test from shaping this one.
        NewsApiClient.reset(app);
        // a token the server no longer accepts: the channel request answers 1001 and a new one is fetched
        NewsConfig.setToken(app, "tok-1-x", System.currentTimeMillis() / 1000 + 60);
        // The expiry passed above is in seconds, one minute after the current time.
        activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        pager = activity.findViewById(R.id.view_pager);
        // The pager adapter is only set once the channel list has arrived from the server.
        NewsFetcherTest.await(() -> pager.getAdapter() != null);
    }

    private RecyclerView firstList() throws Exception {
        // instantiateItem returns the fragment for page 0, creating it if needed. The test waits
        // for at least ten stories and lays the list out so that view holders exist for title().
        NewsListFragment list = (NewsListFragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView recycler = list.getView().findViewById(R.id.recyclerview);
        NewsFetcherTest.await(() -> recycler.getAdapter().getItemCount() >= 10);
        layout(recycler);
        return recycler;
    }

    /** lays the list out 300 px high, so only its first stories are bound */
    private static void layout(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 300);
    }

    private String title(RecyclerView recycler, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, which
        // would throw here, so callers lay out first and ask only for the first rows.
        return ((TextView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtTitle))
                .getText().toString();
    }

    @Test
    public void showsChannelTabsAndFeedThenRefreshReplacesAndScrollingLoadsMore() throws Exception {
        // six channels from the server, "video" gets no tab
        assertEquals(5, pager.getAdapter().getCount());
        // The first tab is titled "Top" while its stories carry the "__all__" category in their
        // titles.
        assertEquals("Top", pager.getAdapter().getPageTitle(0).toString());
        RecyclerView recycler = firstList();
        assertEquals("__all__ story 1", title(recycler, 0));

        // The refresh layout is the recycler's direct parent, so refreshing is started on it
        // rather than on the list.
        BGARefreshLayout refresh = (BGARefreshLayout) recycler.getParent();
        refresh.beginRefreshing();

        // IDLE marks the end of the refresh round trip.
        NewsFetcherTest.await(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        layout(recycler);
        // The refresh replaces the list rather than adding to it: there are still 10 rows, and the
        // first is now story 11 instead of story 1.
        assertEquals(10, recycler.getAdapter().getItemCount());
        assertEquals("__all__ story 11", title(recycler, 0));

        // Bringing row 9, the last of ten, into view and laying out triggers a load of more
        // stories; the wait ends when 10 + 10 = 20 rows exist.
        recycler.scrollToPosition(9);
        layout(recycler);
        NewsFetcherTest.await(() -> recycler.getAdapter().getItemCount() == 20);
    }

    @Test
    public void aSingleImageStoryWithoutItsImageStillShows() throws Exception {
        RecyclerView recycler = firstList();
        ((NewsMultiAdapter) recycler.getAdapter()).getData().get(1).cover_image_list.clear();
        recycler.getAdapter().notifyItemChanged(1);
        layout(recycler);
        assertEquals("__all__ story 2", title(recycler, 1));
    }

    @Test
    public void tappingAStoryOpensItsArticleWhichSharesClosesAndIsReleased() throws Exception {
        RecyclerView recycler = firstList();
        // Adapter position 1 is the second story: its title reads "story 2" while its article URL
        // carries id=1.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent article = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://news.example/article?category=__all__&id=1", article.getStringExtra("url"));

        // Building the article activity from the captured intent replays the launch with its url
        // extra.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, article).setup();
        WebViewActivity page = controller.get();
        WebView webView = page.findViewById(com.welnodor.sdk.newslib.R.id.webView);
        // The article content arrives through loadDataWithBaseURL after a fetch, so the test waits
        // for it before checking the story title.
        NewsFetcherTest.await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("__all__ story 2"));

        page.findViewById(com.welnodor.sdk.newslib.R.id.iv_share).performClick();
        // The share tap starts a chooser; the actual send intent sits inside its EXTRA_INTENT.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("__all__ story 2", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(article.getStringExtra("url"), share.getStringExtra(Intent.EXTRA_TEXT));

        page.findViewById(com.welnodor.sdk.newslib.R.id.rl_back).performClick();
        // Idling 400 ms runs any delayed work posted by the back tap before the test checks that
        // the page is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(page.isFinishing());
        // Driving the controller through destroy checks that the page's WebView is destroyed along
        // with it.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void editedChannelsKeepTheirFeedsAndComeBackOnTheNextLaunch() throws Exception {
        // the reader is on Sports; after the edit the current page is Tech, whose channel was never shown
        pager.setCurrentItem(2);
        // newsList is the fragment's loaded data; Sports must have loaded before the edit so the
        // test covers a feed that already exists.
        List<News> sports = ((NewsListFragment) pager.getAdapter().instantiateItem(pager, 2)).newsList;
        NewsFetcherTest.await(() -> !sports.isEmpty());
        activity.findViewById(R.id.btnEditChannel).performClick();
        // Idling lets the dialog fragment transaction commit so the editor can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // The editor is a child fragment of the activity's first fragment, found under the tag
        // "CHANNEL".
        ChannelEditDialog editor = (ChannelEditDialog) activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentByTag("CHANNEL");
        RecyclerView grid = editor.getDialog().findViewById(R.id.rv_channels);
        // Measuring with 0 specs leaves both sizes unspecified; the 480 by 800 layout then gives
        // every grid cell a view holder.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // edit mode, remove "Sports" (grid position 3), then tap it (now the last cell) to add it back
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.channel_action).performClick();
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.action_image).performClick();
        // The grid is laid out again after the removal so a view holder exists for the moved cell
        // at position 6.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.channel_title).performClick();
        editor.dismiss();
        // Idling after dismiss lets the edited channel list reach the pager.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> edited = Arrays.asList("Top", "World", "Tech", "Entertainment", "Sports");
        assertEquals(edited, titles(pager));
        assertEquals(2, pager.getCurrentItem());
        for (int k = 0; k < edited.size(); k++) {
            // Visits every page starting from the current one: k = 0..4 gives i = 2, 3, 4, 0, 1,
            // so the never-shown Tech channel is checked first.
            int i = (2 + k) % edited.size();
            pager.setCurrentItem(i);
            List<News> feed = ((NewsListFragment) pager.getAdapter().instantiateItem(pager, i)).newsList;
            NewsFetcherTest.await(() -> !feed.isEmpty());
            String story = feed.get(0).title;
            // The text before " story" in the first title, capitalised, must match the tab title,
            // which shows each page loads its own channel's feed.
            assertEquals(edited.get(i), CategoryNames.capitalizeFirst(story.substring(0, story.indexOf(" story"))));
        }

        // A second activity reads the saved order, so matching titles show that the edit was
        // persisted.
        ViewPager next = Robolectric.buildActivity(NewsActivity.class).setup().get().findViewById(R.id.view_pager);
        NewsFetcherTest.await(() -> next.getAdapter() != null);
        assertEquals(edited, titles(next));
    }

    /**
     * Collects the page titles in pager order, for comparison with a plain list.
     */
    private static List<String> titles(ViewPager pager) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }
}
