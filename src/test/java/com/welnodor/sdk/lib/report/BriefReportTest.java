/*
 * Checks when screen-off broadcasts start the brief report guide, how settings switches are stored
 * and obeyed, and how the guide dialog's buttons behave. setUp nulls ScreenStateManager's static
 * instance by reflection so each test starts fresh. It then configures ReportManger with a
 * listener returning the app's package, a guide callback that records into guideEvents, and
 * autoShowReport(true). The helpers set the local hour by changing the default zone and send one
 * screen-off.
 */
package com.welnodor.sdk.lib.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import unnamed.BriefReportPrefs;
import unnamed.BriefReportPrefs;
import unnamed.ReportEventAdapter;
import unnamed.ScreenStateManager;

@RunWith(RobolectricTestRunner.class)
public class BriefReportTest {
    private Application app;
    private final List<String> guideEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The field is static, so set takes a null target.
        Field instance = ScreenStateManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // As ReportPushInitializer.initReportSdk sets it up: reports only for the app's own package.
        ReportManger.getInitializer(app)
                .setAppName("Weather")
                .setAppIcon(R.drawable.ic_launcher)
                .setReportInfoListener(context -> context.getPackageName())
                .setGuideEventCallback(new ReportEventAdapter() {
                    @Override
                    public void onGuideShow(Activity activity, int type, int code) {
                        guideEvents.add("show " + type);
                    }

                    @Override
                    public void onGuideSetting(Activity activity, int type, int code) {
                        guideEvents.add("setting");
                    }

                    @Override
                    public void onGuideClose(Activity activity, int type, int code) {
                        guideEvents.add("close");
                    }

                    @Override
                    public void onGuideCheck(Activity activity, int type, int code) {
                        guideEvents.add("check");
                    }
                })
                .autoShowReport(true)
                .finish();
    }

    /** Moves the device clock's zone so that the local hour is the given one. */
    private static void setLocalHour(int hour) {
        // Offsets -12 to +14 are 27 consecutive whole hours and so reach every local hour 0 to 23;
        // the first match wins. For example, at 06:30 UTC, hour 8 is found at GMT+02.
        for (int offset = -12; offset <= 14; offset++) {
            TimeZone zone = TimeZone.getTimeZone(String.format("GMT%+03d:00", offset));
            if (Calendar.getInstance(zone).get(Calendar.HOUR_OF_DAY) == hour) {
                TimeZone.setDefault(zone);
                return;
            }
        }
    }

    /** Turns the screen off and returns the activity the report code started, if any. */
    private Intent screenOff() throws InterruptedException {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Twenty rounds of idling with a 10 ms sleep give receivers and posted work time to run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Returns null when nothing was started, and it consumes the entry, so each call sees only
        // new starts.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void secondScreenOffInTheMorningOrNightWindowShowsTheGuideOnce() throws Exception {
        // Yesterday's counter is reset on the first screen-off of the day.
        BriefReportPrefs.setReportCurrentDate(app, "20000101");
        // Two screen-offs are needed before the morning guide appears.
        BriefReportPrefs.setUnlockTimesInMorning(app, 2);
        setLocalHour(8);
        // At 8:00 the first screen-off starts nothing and the second starts the guide for type 0.
        assertNull(screenOff());
        Intent guide = screenOff();
        assertEquals(BriefReportGuideDialog.class.getName(), guide.getComponent().getClassName());
        assertEquals(0, guide.getIntExtra("report_type", -1));
        // A third screen-off in the same window does not start the guide again.
        assertNull(screenOff());

        setLocalHour(20);
        assertNull(screenOff());
        // At 20:00 the evening window again needs two screen-offs, and it starts type 1.
        assertEquals(1, screenOff().getIntExtra("report_type", -1));

        // At 14:00, outside both windows, neither screen-off starts anything.
        setLocalHour(14);
        assertNull(screenOff());
        assertNull(screenOff());
    }

    @Test
    public void settingsSwitchesAreStoredAndHonouredByTheScheduler() throws Exception {
        // The calls the settings drawer switches make.
        ReportManger.closeMorningBriefReport(app);
        ReportManger.closeEveningBriefReport(app);
        assertFalse(ReportManger.isMorningReportOpen(app));
        assertFalse(ReportManger.isEveningReportOpen(app));
        setLocalHour(7);
        // With both reports closed, even the second screen-off at 7:00 or 21:00 starts nothing.
        assertNull(screenOff());
        assertNull(screenOff());
        setLocalHour(21);
        assertNull(screenOff());
        assertNull(screenOff());

        ReportManger.openEveningBriefReport(app);
        assertTrue(ReportManger.isEveningReportOpen(app));
        // The hour is still 21, so once the evening report is reopened the second screen-off
        // starts type 1.
        assertNull(screenOff());
        assertEquals(1, screenOff().getIntExtra("report_type", -1));

        ReportManger.setNotificationReport(app, false);
        assertFalse(ReportManger.isOpenNotificationReport(app));
        // The notification flag reads false through both ReportManger and BriefReportPrefs.
        assertFalse(BriefReportPrefs.isNotificationReportEnabled(app));
    }

    @Test
    public void showReportOpensTheGuideForTheType() {
        // showReport starts the guide for the given type directly, without any screen-off.
        ReportManger.showReport(app, 1);
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(BriefReportGuideDialog.class.getName(), guide.getComponent().getClassName());
        assertEquals(1, guide.getIntExtra("report_type", -1));
    }

    @Test
    public void guideDialogLaterStaysCloseAndActionFinishAndActionOpensTheReport() throws Exception {
        // This intent is reused at the end to open a second type 0 guide.
        Intent intent = new Intent(app, BriefReportGuideDialog.class).putExtra("report_type", 0);
        BriefReportGuideDialog dialog = Robolectric.buildActivity(BriefReportGuideDialog.class, intent).setup().get();
        // The label is built from the app name "Weather" set in setUp.
        assertEquals("By Weather", ((TextView) dialog.findViewById(R.id.guide_from)).getText().toString());
        assertEquals(app.getString(R.string.dbr_guide_daily_des), ((TextView) dialog.findViewById(R.id.description)).getText().toString());
        // content_action leaves the dialog open; action finishes it and starts the report screen
        // with the same type.
        dialog.findViewById(R.id.content_action).performClick();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.action).performClick();
        assertTrue(dialog.isFinishing());
        Intent report = shadowOf(dialog).getNextStartedActivity();
        assertEquals(BriefReportMainActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(0, report.getIntExtra("report_type", -1));

        BriefReportGuideDialog weekly = Robolectric.buildActivity(BriefReportGuideDialog.class,
                new Intent(app, BriefReportGuideDialog.class).putExtra("report_type", 1)).setup().get();
        assertEquals(app.getString(R.string.dbr_guide_weekly_des), ((TextView) weekly.findViewById(R.id.description)).getText().toString());
        weekly.findViewById(R.id.close).performClick();
        assertTrue(weekly.isFinishing());
        // The events arrive in the order of the steps above: show on each create, then setting,
        // check and close from the clicks.
        assertEquals("[show 0, setting, check, show 1, close]", guideEvents.toString());

        BriefReportGuideDialog shown = Robolectric.buildActivity(BriefReportGuideDialog.class, intent).setup().get();
        // A screen-off while a guide is showing finishes that guide.
        screenOff();
        assertTrue(shown.isFinishing());
    }
}
