/*
 * Opens the news detail screen for one article against the replacement server and checks what it
 * loads: the author, the article HTML in the web view, a first page of comments and, after
 * scrolling to the end, the rest of them. The second test goes through the JavaScript bridge the
 * screen registers on its web view, passes it the article's image list, opens one image and checks
 * the pager screen that starts. setUp builds the activity fully before each test, so both tests
 * begin with a screen that has started loading.
 */
package com.welnodor.sdk.newslib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welnodor.sdk.newslib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import replacement.ReplacementServer;
import unnamed.ImageUrlBridge;
import unnamed.NewsApiClient;
import unnamed.NewsFetcherTest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsDetailActivityTest {
    private NewsDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        NewsApiClient.reset(RuntimeEnvironment.getApplication());
        // The detail URL, group id and item id all refer to article g7, and the server builds its
        // answers from them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("detailUrl", "http://news.example/data/v1/detail?group_id=g7")
                .putExtra("groupId", "g7").putExtra("itemId", "i123");
        activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsDetailHeaderAndPagesCommentsFromServer() throws Exception {
        RecyclerView list = activity.findViewById(R.id.rv_detail);
        TextView name = activity.findViewById(R.id.tv_name);
        // The list holds one item more than the comments loaded: 21 after the first page of 20.
        NewsFetcherTest.await(() -> list.getAdapter().getItemCount() == 21 && name.getText().length() > 0);
        assertEquals("author g7", name.getText().toString());
        TextView count = activity.findViewById(R.id.tv_count);
        // The comment count shown must exceed one page, so a second page exists.
        int total = Integer.parseInt(count.getText().toString());
        assertTrue(total > 20);

        WebView webView = activity.findViewById(R.id.wv_detail_content);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Story g7"));
        // Reporting the page as finished is what hides the loading state.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://news.example/");
        View state = (View) activity.findViewById(R.id.fl_state_container);
        // Child 2 of the state container must be hidden once the page has finished.
        assertEquals(View.GONE, ((android.view.ViewGroup) state).getChildAt(2).getVisibility());

        // scrolling to the end asks for the next page of comments, which holds the rest
        list.scrollToPosition(20);
        // Measuring and laying out the list after the scroll lets it bind the last item, which
        // asks for the next page.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // After the second page the list holds every comment plus the one extra item.
        NewsFetcherTest.await(() -> list.getAdapter().getItemCount() == total + 1);
    }

    @Test
    public void articleImageOpensPagerAtThatImageAndTapCloses() throws Exception {
        WebView webView = activity.findViewById(R.id.wv_detail_content);
        // The screen registers its bridge under the name imageListener.
        ImageUrlBridge bridge = (ImageUrlBridge) shadowOf(webView).getJavascriptInterface("imageListener");
        // The list is semicolon-separated with a trailing separator, which gives three image URLs.
        bridge.getImgArray("http://news.example/image?id=7&n=0;http://news.example/image?id=7&n=1;http://news.example/image?id=7&n=2;");
        bridge.openImg("http://news.example/image?id=7&n=1");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewPagerActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<ImageViewPagerActivity> pager = Robolectric.buildActivity(ImageViewPagerActivity.class, started).setup();
        // The second URL was opened, so the pager starts at index 1 and the indicator shows the
        // one-based position over the count, 2/3.
        assertEquals(1, ((ViewPager) pager.get().findViewById(R.id.vp_images)).getCurrentItem());
        assertEquals("2/3", ((TextView) pager.get().findViewById(R.id.tv_image_indicator)).getText().toString());
        pager.get().findViewById(R.id.photoView).performClick();
        // A tap on the photo closes the pager.
        assertTrue(pager.get().isFinishing());
    }
}
