/*
 * Launches the brief report activity and its guide dialog, and decides from counters in
 * BriefReportPrefs when the guide should open. checkAndShowReport counts calls separately in a
 * morning window (hours 6 to 10) and an evening window (hours 19 to 23), each only while that
 * window's switch is on; the second counted call in a window opens the guide and zeroes the other
 * window's count. A new date zeroes both counts. getReportIconRes separately maps a code to a
 * background drawable.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welnodor.sdk.lib.report.BriefReportGuideDialog;
import com.welnodor.sdk.lib.report.BriefReportMainActivity;
import com.welnodor.sdk.lib.report.ReportManger;

import java.util.Calendar;

public class BriefReportScheduler {
    private Context context;

    public BriefReportScheduler(Context context) {
        super();
        this.context = context;
    }

    /**
     * Opens BriefReportMainActivity with the type in the report_type extra. NEW_TASK lets a
     * non-activity context, such as the application, start it, and CLEAR_TOP reuses an instance
     * already in the task by clearing the activities above it. Any exception is printed and
     * returns false.
     */
    public static boolean startBriefReportActivity(Context context, @ReportManger.BRIEF_REPORT_TYPE int reportType) {
        try {
            Intent mIntent = new Intent();
            mIntent.setClass(context, BriefReportMainActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("report_type", reportType);
            context.startActivity(mIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same flags and extra as startBriefReportActivity, but opens BriefReportGuideDialog;
     * checkAndShowReport calls it with type 0 from the morning branch and 1 from the evening
     * branch.
     */
    public static boolean startBriefReportGuideDialog(Context context, @ReportManger.BRIEF_REPORT_TYPE int reportType) {
        try {
            Intent mIntent = new Intent();
            mIntent.setClass(context, BriefReportGuideDialog.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("report_type", reportType);
            context.startActivity(mIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each call counts as one unlock in the current time window. All state is read from and
     * written to BriefReportPrefs.
     */
    public void checkAndShowReport(Context context) {
        String currentDate = BriefReportPrefs.getReportCurrentDate(context);
        String dateFormat = TimeUtils.formatWithPattern(System.currentTimeMillis(), "yyyyMMdd");
        if (TextUtils.isEmpty(currentDate)) {
            BriefReportPrefs.setReportCurrentDate(context, dateFormat);
        }

        // A date change starts a new day: both window counts go back to 0 before this call is
        // counted, so the first morning call of a new day stores 1 rather than the previous day's
        // count plus one.
        if (!currentDate.equals(dateFormat)) {
            BriefReportPrefs.setUnlockTimesInMorning(context, 0);
            BriefReportPrefs.setUnlockTimesInNight(context, 0);
            BriefReportPrefs.setReportCurrentDate(context, dateFormat);
        }

        // Calls outside both windows get slot -1 and change nothing beyond the date bookkeeping
        // above.
        int currentPeriod = getCurrentTimeSlot();
        switch (currentPeriod) {
            case 0:
                boolean morningSwitch = BriefReportPrefs.isMorningSwitchOn(context);
                if (morningSwitch) {
                    int unlockTimesInMorning = BriefReportPrefs.getUnlockTimesInMorning(context);
                    // The count stops at 2, so the guide opens once per window per day: the first
                    // call stores 1, the second stores 2 and opens the guide, and later calls see
                    // 2 and skip until a date change or a trigger in the other window clears the
                    // count.
                    if (unlockTimesInMorning < 2) {
                        unlockTimesInMorning++;
                        BriefReportPrefs.setUnlockTimesInMorning(context, unlockTimesInMorning);
                        if (unlockTimesInMorning == 2) {
                            //重置夜间解锁时间
                            BriefReportPrefs.setUnlockTimesInNight(context, 0);
                            // This stored morning tally grows by one each time the guide opens and
                            // is never reset anywhere in this class.
                            int morningReportTime = BriefReportPrefs.getMorningReportTime(context);
                            morningReportTime++;
                            BriefReportPrefs.setMorningReportTime(context, morningReportTime);

                            startBriefReportGuideDialog(context, 0);
                        }
                    }
                }
                break;
            case 1:
                boolean nightSwitch = BriefReportPrefs.isNightSwitchOn(context);
                if (nightSwitch) {
                    int unlockTimesInNight = BriefReportPrefs.getUnlockTimesInNight(context);
                    if (unlockTimesInNight < 2) {
                        unlockTimesInNight++;
                        BriefReportPrefs.setUnlockTimesInNight(context, unlockTimesInNight);
                        if (unlockTimesInNight == 2) {
                            //重置早间解锁时间
                            int nightReportTime = BriefReportPrefs.getNightReportTime(context);
                            nightReportTime++;
                            BriefReportPrefs.setNightReportTime(context, nightReportTime);

                            // Mirrors the morning branch, which clears the night count when it
                            // opens the guide.
                            BriefReportPrefs.setUnlockTimesInMorning(context, 0);
                            startBriefReportGuideDialog(context, 1);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the hour in the device's default time zone: hours 6 to 10 inclusive give 0, so 10:59
     * still counts and 11:00 does not, hours 19 to 23 give 1, and all other hours give -1.
     */
    private int getCurrentTimeSlot() {
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

        if (currentHour >= 6 && currentHour <= 10) {
            return 0;
        } else if (currentHour >= 19 && currentHour <= 23) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Groups numeric codes onto shared background drawables; codes missing from the switch, such
     * as 9, 10, 24, 27, 28 or anything above 44, return lib_report_bg_default.
     */
    public static int getReportIconRes(int batteryStatus) {
        int iconRes = R.drawable.lib_report_bg_default;
        switch (batteryStatus) {
            case 1:
            case 33:
                iconRes = R.drawable.lib_report_bg_sunny;
                break;
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 34:
            case 35:
            case 36:
            case 38:
                iconRes = R.drawable.lib_report_bg_cloudy;
                break;
            case 5:
            case 11:
            case 37:
                iconRes = R.drawable.lib_report_bg_fog;
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 18:
            case 39:
            case 40:
            case 41:
            case 42:
                iconRes = R.drawable.lib_report_bg_rain;
                break;
            case 16:
            case 17:
                iconRes = R.drawable.lib_report_bg_thunder;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 26:
            case 29:
            case 43:
            case 44:
                iconRes = R.drawable.lib_report_bg_snow;
                break;
            case 25:
                iconRes = R.drawable.lib_report_bg_sleet;
                break;
            case 30:
                iconRes = R.drawable.lib_report_bg_hot;
                break;
            case 31:
                iconRes = R.drawable.lib_report_bg_cold;
                break;
            case 32:
                iconRes = R.drawable.lib_report_bg_wind;
                break;
            default:
                break;
        }

        return iconRes;
    }
}
