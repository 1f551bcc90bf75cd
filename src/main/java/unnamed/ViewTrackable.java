package unnamed;

import android.view.View;

/**
 * Interface that allows a View to be tracked via VisibilityTracker.
 */
public interface ViewTrackable {

    /**
     * 这个 View 的最小可见比例，注册时传给 VisibilityDetector。
     */
    int getMinVisiblePercent();

    /**
     * 这个 View 至少要持续可见多少毫秒，才触发 onImpressionStart()。
     */
    int getMinVisibleDuration();


    /**
     * 如果返回 true，VisibilityTracker.track() 就直接忽略这个 View。
     */
    boolean shouldSkipTracking();


    /**
     * 在 PollRunnable 判定 “该 View 真的可见并且满足时长后” 被调用。
     */
    void onImpressionStart(View view);


    /**
     * 在 onImpressionStart() 之后调用。
     */
    void onImpressionLogged();
}
