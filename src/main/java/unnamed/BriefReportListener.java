package unnamed;

import android.app.Activity;

import com.welnodor.sdk.lib.report.ReportManger;

/**
 * Callbacks from the report UI, where type is one of the BRIEF_REPORT_TYPE values. The last three
 * pass a count instead of a code. BriefReportListenerAdapter supplies empty defaults for all of
 * them.
 */
public interface BriefReportListener {


    void onReportDisplayed(Activity activity,  @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onReportToggled(Activity activity, boolean isExpanded, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onReportDismissed(Activity activity,  @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onReportClicked(Activity activity,  @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onReportShareClicked(Activity activity,  @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onReportClosed(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onReportLoaded(Activity activity,  @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onReportFailed(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onGuideShown(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onGuideDismissed(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onGuideClicked(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onUnlockCounted(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int count);

    void onNightReportShown(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int count);

    void onMorningReportShown(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int count);
}
