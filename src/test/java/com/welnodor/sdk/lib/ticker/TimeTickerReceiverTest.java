/*
 * Checks that a TIME_TICK broadcast makes TickerManager run its registered UpdateTasks according
 * to their intervals, and that it stores each task's last run in shared preferences. It also
 * checks that the daily gate grants a key only once. Before each test, setUp clears two static
 * fields by reflection so that registration happens against the current Application. Each task
 * records its key joined to the tick count it was given in runs. tick() sends the broadcast and
 * waits until the expected number of runs has arrived.
 */
package com.welnodor.sdk.lib.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.TickerManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeTickerReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, because a task created with mainThread false may add to it from a
     * worker thread while the test thread reads it.
     */
    private final List<String> runs = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Both are per process; a fresh Application needs a fresh registration.
        reset(TickerManager.class, "instance", null);
        // A value of true here would stop the receiver from registering with this test's
        // Application, and ticks sent to it would never arrive.
        reset(TimeTickerReceiver.class, "registered", false);
    }

    @Test
    public void minuteTickRunsDueTasksAndKeepsTheirLastRun() throws Exception {
        TickerManager manager = TickerManager.getInstance(app);
        // A one-minute task run on the main thread and a half-hour task run elsewhere; both are
        // due on the first tick because neither has a stored run time.
        manager.addTask(app, task("RetentionCheck", true, 60 * 1000L));
        manager.addTask(app, task("refresh", false, 30 * 60 * 1000L));

        tick(2);
        tick(3);
        // The minute task runs on every tick, the half-hour one once; each gets today's earlier count.
        assertTrue(runs.subList(0, 2).containsAll(Arrays.asList("RetentionCheck-1", "refresh-1")));
        // After two ticks there are three entries: both tasks from the first tick, in either order
        // since they run on different threads, then only the minute task again, now given 1
        // instead of -1.
        assertEquals("RetentionCheck1", runs.get(2));
        // The half-hour task's last run is saved under its key in the ticker preference file.
        assertTrue(app.getSharedPreferences("__toollib_ticker_updatetime", 0).getLong("refresh", 0) > 0);
        // A new task with the same key reads that stored time, so it is not due again within its
        // 30 minutes.
        assertFalse(task("refresh", false, 30 * 60 * 1000L).shouldRun(app));

        // The first call for a key on a given day wins; a second call on the same day returns
        // false.
        assertTrue(TickerManager.tryAcquireDaily(app, "report"));
        assertFalse(TickerManager.tryAcquireDaily(app, "report"));
    }

    private TickerManager.UpdateTask task(final String key, boolean mainThread, long interval) {
        return new TickerManager.UpdateTask(app, key, false, mainThread, interval) {
            @Override
            public boolean onTrigger(Context context, int tickCount) {
                // List.add always returns true here, so every trigger reports success.
                return runs.add(key + tickCount);
            }
        };
    }

    /**
     * Waits for an exact count. It polls up to 200 times, about two seconds, idling the main
     * looper between 10 ms sleeps. It then sleeps 50 ms more and idles once more, so that a run
     * beyond the expected count also shows up and fails the assertion.
     */
    private void tick(int expectedRuns) throws InterruptedException {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        for (int i = 0; i < 200 && runs.size() < expectedRuns; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expectedRuns, runs.size());
    }

    /**
     * Sets a static field, so no target object is passed to Field.set.
     */
    private static void reset(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
