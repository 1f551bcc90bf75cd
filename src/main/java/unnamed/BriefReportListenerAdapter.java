package unnamed;

import android.app.Activity;

/**
 * Every callback is a no-op, so a subclass overrides only the events it handles. The type
 * arguments still follow the interface's BRIEF_REPORT_TYPE contract, even though the annotation is
 * not repeated here.
 */
public class BriefReportListenerAdapter implements BriefReportListener {
    @Override
    public void onReportDisplayed(Activity activity, int type, int code) {

    }

    @Override
    public void onReportToggled(Activity activity, boolean isExpanded, int type, int code) {

    }

    @Override
    public void onReportDismissed(Activity activity, int type, int code) {

    }

    @Override
    public void onReportClicked(Activity activity, int type, int code) {

    }

    @Override
    public void onReportShareClicked(Activity activity, int type, int code) {

    }

    @Override
    public void onReportClosed(Activity activity, int type, int code) {

    }

    @Override
    public void onReportLoaded(Activity activity, int type, int code) {

    }

    @Override
    public void onReportFailed(Activity activity, int type, int code) {

    }

    @Override
    public void onGuideShown(Activity activity, int type, int code) {

    }

    @Override
    public void onGuideDismissed(Activity activity, int type, int code) {

    }

    @Override
    public void onGuideClicked(Activity activity, int type, int code) {

    }

    @Override
    public void onUnlockCounted(Activity activity, int type, int count) {

    }

    @Override
    public void onNightReportShown(Activity activity, int type, int count) {

    }

    @Override
    public void onMorningReportShown(Activity activity, int type, int count) {

    }
}
