/*
 * Checks two background pieces. Starting the worker schedules a periodic job run by LiveServiceL.
 * The battery monitor starts a service that turns the sticky battery broadcast into a stored level
 * and charging state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.welnodor.sdk.lib.applive.core.lollipop.LiveServiceL;
import com.welnodor.sdk.lib.basewidget.battery.BatteryChangedService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeepAliveTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void workerStartSchedulesTheKeepAliveJob() {
        // as ReportPushInitializer.initSdks starts it
        BackgroundWorker.getInstance(app.getApplicationContext()).start();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(LiveServiceL.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
    }

    @Test
    public void batteryServiceStoresLevelAndState() {
        BatteryServiceScheduler.scheduleBatteryMonitor(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BatteryChangedService.class.getName(), started.getComponent().getClassName());

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 20);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 50);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        // Sent as sticky before the service is built, so the battery intent is already there when
        // the service handles its start command.
        app.sendStickyBroadcast(battery);
        // create then startCommand runs the service's start handling once, with flags 0 and start
        // id 1.
        Robolectric.buildService(BatteryChangedService.class, started).create().startCommand(0, 1);
        // Level 20 on a scale of 50 is stored as 40, the level as a percentage: 20 * 100 / 50.
        assertEquals(40, AppPrefs.getInstance(app).getPhoneBatteryNum(app));
        assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, AppPrefs.getInstance(app).getPhoneBatteryState(app));
    }
}
