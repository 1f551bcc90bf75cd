package unnamed;

import android.app.Activity;

import com.welnodor.sdk.lib.report.ReportManger;

/**
 * Lifecycle events of a report screen, where type is a BRIEF_REPORT_TYPE value. ReportEventAdapter
 * supplies empty defaults.
 */
public interface ReportEventListener {
    void onReportStart(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onReportPause(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onReportResume(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onReportStop(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onReportDestroy(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);
}
