/*
 * Checks AppUseInfo's usage counters against a clock the test can move. Each test starts from a
 * new singleton and records the id of every statistics event through a logger. Simulated days pass
 * on the main looper between calls. The single test checks that opens add up, and that use days
 * and install days count calendar days rather than calls. It also checks that the current
 * continuous-use streak grows and resets across a gap while the historical one keeps its maximum,
 * that ad counters take their increments, and that the alive event fires once per day.
 */
package com.welnodor.sdk.lib.appuser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.welnodor.sdk.lib.statistical.StatisticalManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.EventCallback;

@RunWith(RobolectricTestRunner.class)
// Instrumented so that their clock is the looper clock that idleFor moves.
@Config(application = Application.class, instrumentedPackages = {"com.welnodor.sdk.lib.appuser", "unnamed.AppUseStore"})
public class AppUseInfoTest {
    // Holds event ids in the order they arrive, so the assertions can compare the whole sequence
    // as one string.
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clearing the static sInstance by reflection makes getInstance build a new object, so
        // counts from an earlier test cannot leak into this one.
        Field instance = AppUseInfo.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        SystemClock.setCurrentTimeMillis(1797415200000L); // 2026-12-16 10:00 UTC, 18:00 at UTC+8
        // Only the event id is kept; platform and params are ignored by these assertions.
        StatisticalManager.getInstance().setLogger(new EventCallback() {
            @Override
            public void onEvent(int platform, String id, Map<String, String> params) {
                events.add(id);
            }
        });
    }

    @After
    public void tearDown() {
        // StatisticalManager is a shared singleton, so the logger is removed to stop later tests
        // from writing into this list.
        StatisticalManager.getInstance().setLogger(null);
    }

    @Test
    public void countsOpensUseDaysStreaksAdsAndSendsAliveOncePerDay() {
        AppUseInfo info = AppUseInfo.getInstance();
        info.init(RuntimeEnvironment.getApplication());
        // Both overloads count as an open, giving the total of 2 checked below.
        info.addOpenCount(RuntimeEnvironment.getApplication());
        info.addOpenCount();
        info.addUseDay();
        // A second call on the same day changes no counter and sends no second alive event, so use
        // days stay at 1 and the list holds one id.
        info.addUseDay();
        assertEquals("[universal_alive]", events.toString());
        assertEquals(2, info.getOpenCount());
        assertEquals(1, info.getInstallDayCount());
        assertEquals(1, info.getUseDayCount());
        assertEquals(1, info.getHistoryMaxContinuousUseDayCount());

        // One simulated day later, install days reach 2 and the streak grows to 2 in both the
        // current and the historical count.
        idleDays(1);
        info.addUseDay();
        assertEquals("[universal_alive, universal_alive]", events.toString());
        assertEquals(2, info.getInstallDayCount());
        assertEquals(2, info.getNowMaxContinuousUseDayCount());
        assertEquals(2, info.getHistoryMaxContinuousUseDayCount());

        // Two days without use break the streak: use days become 3, the current streak restarts at
        // 1 and the historical maximum stays at 2.
        idleDays(2);
        info.addUseDay();
        assertEquals(3, info.getUseDayCount());
        assertEquals(1, info.getNowMaxContinuousUseDayCount());
        assertEquals(2, info.getHistoryMaxContinuousUseDayCount());

        // Each show or click call counts once whatever its argument, while the arguments are
        // summed into the lifetime value: 5 + 3 = 8, so the no-argument click adds nothing to it.
        info.addAdShowCount(5);
        info.addAdClickCount(3);
        info.addAdClickCount();
        assertEquals(1, info.getAdShowCount());
        assertEquals(2, info.getAdClickCount());
        assertEquals(8, info.getAdAllLtv(), 0);
    }

    // Moves the main looper clock forward one day per pass, running any tasks that fall due along
    // the way.
    private static void idleDays(int days) {
        for (int i = 0; i < days; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
    }
}
