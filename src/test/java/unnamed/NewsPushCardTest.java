/*
 * Shows a news push card as an overlay window and checks its two exits: the close button and a tap
 * on the card. Results are read from the push listener's recorded events and from the window
 * manager's view list. setUp starts the local news server, allows overlays and installs the
 * listener before each test. pushCard asks for a card now and waits until a window appears, then
 * returns the first added view.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welnodor.sdk.newslib.NewsPushManager;
import com.welnodor.sdk.newslib.callback.NewsPushListener;
import com.welnodor.sdk.newslib.model.entity.News;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsPushCardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        NewsApiClient.reset(app);
        ShadowSettings.setCanDrawOverlays(true);
        NewsPushManager.getInstance().setNewsPushListener(app, new NewsPushListener() {
            public void onNewsPushShow(News news) { events.add("show " + news.title); }
            public void onNewsPushClick(News news) { events.add("click " + news.title); }
            public void onNewsPushRemove(News news, int reason) { events.add("remove " + reason); }
        });
    }

    /**
     * Reads the views added to the window manager from its Robolectric shadow; NewsPushScreenTest
     * uses this too.
     */
    static List<View> windows(Context context) {
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private View pushCard() throws Exception {
        NewsPushManager.getInstance().putNewsMessageNow(app);
        NewsFetcherTest.await(() -> !windows(app).isEmpty());
        return windows(app).get(0);
    }

    @Test
    public void cardShowsServerStoryClosesWithButtonAndTapOpensIt() throws Exception {
        View card = pushCard();
        String title = ((TextView) card.findViewById(R.id.txt_title)).getText().toString();
        assertTrue(title.startsWith("__all__ story "));
        // Show is reported as the first event, with the same title the card displays.
        assertEquals("show " + title, events.get(0));

        card.findViewById(R.id.close_btn).performClick();
        // Advances the looper clock by one second so delayed work after the close runs before the
        // window list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(windows(app).isEmpty());
        // Closing with the button reports removal reason 1.
        assertEquals("remove 1", events.get(1));

        card = pushCard();
        View swipe = card.findViewById(R.id.swipe_view);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart count as a tap on the swipe view, not a
        // swipe.
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap opens an activity whose extras give the source as 1 and the article URL from the
        // server.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.welnodor.sdk.lib.newspush.start.main", open.getAction());
        assertEquals(1, open.getIntExtra("news_push_form_extra", 0));
        assertTrue(open.getStringExtra("extra_news_url").startsWith("http://news.example/article?category=__all__"));
        assertTrue(events.get(events.size() - 1).startsWith("click "));
        assertTrue(windows(app).isEmpty());
    }
}
