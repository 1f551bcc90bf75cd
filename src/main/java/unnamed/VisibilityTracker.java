/*
 * Decides when a registered view has stayed visible long enough to count as an impression.
 * VisibilityDetector reports visible and invisible views to the listener. The listener starts a
 * timer in pendingViews for each tracked view and drops the timer of any view that left the
 * screen. A main-thread poll then asks visibilityChecker whether each timer has reached the
 * trackable's minimum duration. A view that passes gets its callbacks once and is untracked, so it
 * must be tracked again to report another impression.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * -------------------------------------------------------------------------------------------
 * VisibilityTracker = VisibilityDetector  +  Handler-Poll  +  VisibilityChecker
 * -------------------------------------------------------------------------------------------
 * <p>
 * 1. trackedViews      : 业务层注册进来的“待监测”视图。
 * 2. pendingViews      : 记录“当前可见且开始计时”的视图 (View → TimedItem{trackable,startTime})。
 * 3. visibilityChecker : 判定可见时长是否达标。
 * 4. tracker           : VisibilityDetector —— 给出 “可见集合 / 不可见集合” 的数据源。
 * 5. handler           : 主线程 Handler，专门用来周期性运行 PollRunnable。
 * 6. pollRunnable      : 轮询任务，每 250 ms 跑一次，遍历 pending，再调用 visibilityChecker
 * 检查是否达到 “可见 ≥ minVisibleDuration”。
 * <p>
 * 整体工作流程：
 * ① VisibilityDetector 监听到可见集合 → listener 回调 onVisibilityChanged(...)。
 * ② listener 把“具备资格”的 Trackable 放进 pendingViews（若已存在且内容相同则不覆盖）。
 * ③ scheduleCheck() → 250 ms 后执行 PollRunnable。
 * ④ pollRunnable：
 * • 遍历 pendingViews；
 * • 调 visibilityChecker.isVisibleFor(startTime, minVisibleDuration) 判断是否可见 ≥ X ms；
 * • 若达标：
 * - 调 trackable.onImpressionStart/onImpressionLogged；
 * - 从 pending 与 tracked 中移除；
 * ⑤ 若 pending 非空继续 schedule，否则停止轮询，等待下一批可见事件。
 * </p>
 */
public class VisibilityTracker {
    @NonNull
    public final Map<View, ViewTrackable> trackedViews;
    @NonNull
    public final Map<View, TimedItem<ViewTrackable>> pendingViews;
    @NonNull
    public final VisibilityDetector.VisibilityChecker visibilityChecker;
    @NonNull
    private final VisibilityDetector tracker;
    @Nullable
    private VisibilityDetector.VisibilityListener listener;
    @NonNull
    private final Handler handler;
    @NonNull
    private final PollRunnable pollRunnable;

    public VisibilityTracker(@NonNull Context context) {
        // Both maps are weak-keyed, so a discarded view drops out without an untrack call. The
        // handler uses the main looper, so polls and impression callbacks run on the main thread.
        this(new WeakHashMap<View, ViewTrackable>(),
                new WeakHashMap<View, TimedItem<ViewTrackable>>(),
                new VisibilityDetector.VisibilityChecker(),
                new VisibilityDetector(context),
                new Handler(Looper.getMainLooper()));
    }

    @VisibleForTesting
    VisibilityTracker(@NonNull final Map<View, ViewTrackable> trackedViews,
                      @NonNull final Map<View, TimedItem<ViewTrackable>> pendingViews,
                      @NonNull final VisibilityDetector.VisibilityChecker visibilityChecker,
                      @NonNull final VisibilityDetector tracker,
                      @NonNull final Handler handler) {
        this.trackedViews = trackedViews;
        this.pendingViews = pendingViews;
        this.visibilityChecker = visibilityChecker;
        this.tracker = tracker;

        listener = new VisibilityDetector.VisibilityListener() {
            @Override
            public void onVisibilityChanged(@NonNull final List<View> visibleViews,
                                            @NonNull final List<View> invisibleViews) {
                // 遍历新出现的可见集合，更新 pendingViews
                for (final View visibleView : visibleViews) {
                    final ViewTrackable trackable = trackedViews.get(visibleView);
                    // A view the detector reports that has no trackable here is also removed from
                    // the detector, so it stops producing callbacks.
                    if (trackable == null) {
                        untrack(visibleView);
                        continue;
                    }

                    final TimedItem<ViewTrackable> currentTimedItem = pendingViews.get(visibleView);

                    // The timer restarts only for a new entry or a different trackable. Repeated
                    // visible reports keep the first startTime, so a view seen at 0 ms and again
                    // at 200 ms is still timed from 0 ms.
                    if (currentTimedItem == null
                            || !trackable.equals(currentTimedItem.trackable)) {
                        pendingViews.put(visibleView, new TimedItem<>(trackable));
                    }
                }

                // Clear any pending views that went invisible.
                for (final View invisibleView : invisibleViews) {
                    // Leaving the screen discards progress: a view visible for 800 ms of a
                    // required 1000 ms starts again from zero when it returns.
                    pendingViews.remove(invisibleView);
                }

                scheduleCheck();
            }
        };
        this.tracker.setListener(listener);

        this.handler = handler;
        pollRunnable = new PollRunnable();
    }

    public void track(View view, @NonNull ViewTrackable trackable) {
        // This is a reference comparison, so tracking the same object again does nothing and keeps
        // any running timer. A different trackable for the same view replaces the old one.
        if (trackedViews.get(view) == trackable) {
            return;
        }

        untrack(view);
        // Checked after untrack, so a skipped trackable still clears whatever was tracked on this
        // view before.
        if (trackable.shouldSkipTracking()) {
            return;
        }
        trackedViews.put(view, trackable);
        tracker.addView(view, trackable.getMinVisiblePercent());
    }

    public void untrack(View view) {
        trackedViews.remove(view);
        removePending(view);
        tracker.removeView(view);
    }

    @VisibleForTesting
    public void scheduleCheck() {
        // Posts only when the handler reports no queued message with what 0, so a burst of
        // visibility callbacks does not stack extra polls.
        if (!handler.hasMessages(0)) {
            handler.postDelayed(pollRunnable, 250);
        }
    }

    private void removePending(View view) {
        pendingViews.remove(view);
    }

    /**
     * 轮询定时器
     */
    @VisibleForTesting
    class PollRunnable implements Runnable {
        @NonNull
        private final ArrayList<View> toRemove = new ArrayList<>();

        PollRunnable() {
        }

        @Override
        public void run() {
            // 1. 遍历 pendingViews：检查哪些 View 的“可见时长 ≥ minVisibleDuration”
            for (final Map.Entry<View, TimedItem<ViewTrackable>> pendingView : pendingViews.entrySet()) {
                final View view = pendingView.getKey();
                final TimedItem<ViewTrackable> timedItem = pendingView.getValue();

                // 2. 用 VisibilityChecker.isVisibleFor(startTime, duration) 判断
                if (visibilityChecker.isVisibleFor(timedItem.startTime, timedItem.trackable.getMinVisibleDuration())) {
                    // 3. 回调 onImpressionStart / onImpressionLogged
                    timedItem.trackable.onImpressionStart(view);
                    timedItem.trackable.onImpressionLogged();

                    // Each passing view gets onImpressionStart, then onImpressionLogged, once
                    // before it is removed.
                    toRemove.add(view);
                }
            }

            // 4. 遍历结束后，把所有已经达成“可见 ≥ T 毫秒”的 View 都从 pending & tracked 移除
            for (final View view : toRemove) {
                untrack(view);
            }
            // 5. 清空本次待移除列表，准备下一轮
            toRemove.clear();

            // 6. 若仍有 pendingViews，继续 scheduleCheck 进行下一轮轮询
            if (!pendingViews.isEmpty()) {
                // Polling repeats every 250 ms only while some view is still waiting. An empty map
                // stops it until the next visibility change.
                scheduleCheck();
            }
        }
    }
}
