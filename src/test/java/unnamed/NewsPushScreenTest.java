/*
 * Checks that screen-off broadcasts in the morning bring up an automatic news push card while auto
 * push is switched on, and not while it is off. The card appears on the third screen-off counted
 * after switching on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.welnodor.sdk.newslib.NewsManager;
import com.welnodor.sdk.newslib.NewsPushManager;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSettings;

import replacement.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsPushScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends one screen-off and gives receivers about 200 ms, ten rounds of idle and sleep, to
     * react.
     */
    private void screenOff() throws InterruptedException {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void thirdScreenOffOfTheMorningPushesNewsUnlessSwitchedOff() throws Exception {
        ReplacementServer.start();
        NewsApiClient.reset(app);
        ShadowSettings.setCanDrawOverlays(true);
        // a zone where it is 8 in the morning now
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset falls in -12..11 hours. For example, at 22 UTC it is floorMod(-2, 24) - 12 =
        // 10, giving GMT+10, where the local hour is 8.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", Math.floorMod(8 - utcHour + 12, 24) - 12)));

        NewsPushManager.getInstance().closeAutoNewsPush(app);
        NewsManager.getInstance().initNewsSdk(app, true, 0);
        for (int i = 0; i < 3; i++) {
            screenOff();
        }
        // Three screen-offs while switched off add no window.
        assertEquals(0, NewsPushCardTest.windows(app).size());

        // target 0 + 3: the third counted screen-off of the morning asks for a card
        NewsPushManager.getInstance().openAutoNewsPush(app);
        screenOff();
        screenOff();
        // Two screen-offs after switching back on are not enough, so the ones sent while off did
        // not count toward the three.
        assertEquals(0, NewsPushCardTest.windows(app).size());
        screenOff();
        NewsFetcherTest.await(() -> NewsPushCardTest.windows(app).size() == 1);
    }
}
