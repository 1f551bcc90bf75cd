/*
 * addView records each view with its minimum percent in a weak map and hooks one shared pre-draw
 * listener onto the view's root observer. Every pre-draw posts a single delayed check on the main
 * looper. The check sorts all tracked views into a visible and an invisible list and hands both to
 * the listener. Once no view is tracked, the listener is taken off every recorded root.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches views and reports, after each draw (at most every 100 ms), which of them are shown with
 * at least their minimum percent of area on screen and which are not.
 */
public class VisibilityDetector {
    public interface VisibilityListener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews);
    }

    static class VisibilityChecker {
        private final Rect clipRect = new Rect();

        boolean isVisibleFor(long startUptimeMs, int minDurationMs) {
            return SystemClock.uptimeMillis() - startUptimeMs >= minDurationMs;
        }

        /**
         * The view must be shown and have an on-screen part, which getGlobalVisibleRect writes
         * into clipRect. The areas are then compared by cross-multiplying. For example, a 200x100
         * view with 200x60 on screen at 50 percent gives 12000*100 = 1,200,000 >= 20000*50 =
         * 1,000,000, so it is visible. A zero-size view is never visible.
         */
        boolean isVisible(View view, int minPercent) {
            if (view == null || !view.isShown() || !view.getGlobalVisibleRect(clipRect)) {
                return false;
            }
            // Long products keep area times 100 from overflowing int on large views.
            long visibleArea = (long) clipRect.width() * clipRect.height();
            long totalArea = (long) view.getWidth() * view.getHeight();
            return totalArea > 0 && visibleArea * 100 >= totalArea * minPercent;
        }
    }

    /**
     * Weak keys: a view dropped elsewhere leaves the map without removeView being called.
     */
    private final Map<View, Integer> trackedViews = new WeakHashMap<>();
    /**
     * Used as a set of the roots that carry preDrawListener, so they can all be unhooked later.
     */
    private final Map<View, Boolean> roots = new WeakHashMap<>();
    private final VisibilityChecker checker = new VisibilityChecker();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VisibilityListener listener;
    /**
     * Set while a check is posted, so a burst of draws yields one check.
     */
    private boolean checkScheduled;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first, so draws during the listener call can post the next check.
            checkScheduled = false;
            List<View> visible = new ArrayList<>();
            List<View> invisible = new ArrayList<>();
            // Each run reports every tracked view, not only views whose state changed.
            for (Map.Entry<View, Integer> entry : trackedViews.entrySet()) {
                (checker.isVisible(entry.getKey(), entry.getValue()) ? visible : invisible).add(entry.getKey());
            }
            if (listener != null) {
                listener.onVisibilityChanged(visible, invisible);
            }
        }
    };

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Unhooks itself once nothing is tracked; returning true lets the draw go on.
            if (trackedViews.isEmpty()) {
                unregisterPreDrawListener();
                return true;
            }
            scheduleCheck();
            return true;
        }
    };

    public VisibilityDetector(Context context) {
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public void addView(View view, int minPercentVisible) {
        View root = view.getRootView();
        ViewTreeObserver observer = root.getViewTreeObserver();
        if (observer.isAlive()) {
            // Removing before adding keeps one registration per observer when several views share
            // a root.
            observer.removeOnPreDrawListener(preDrawListener);
            observer.addOnPreDrawListener(preDrawListener);
            roots.put(root, Boolean.TRUE);
        }
        trackedViews.put(view, minPercentVisible);
        // Checks once right away, so the first report does not wait for a draw.
        scheduleCheck();
    }

    public void removeView(View view) {
        trackedViews.remove(view);
        if (trackedViews.isEmpty()) {
            unregisterPreDrawListener();
        }
    }

    private void unregisterPreDrawListener() {
        // Iterates a copy of the roots, then clears the set.
        for (View root : new ArrayList<>(roots.keySet())) {
            // Asked anew: a tree tracked while detached has its observer merged into the
            // window's on attach, and the old one is dead.
            ViewTreeObserver observer = root == null ? null : root.getViewTreeObserver();
            if (observer != null && observer.isAlive()) {
                observer.removeOnPreDrawListener(preDrawListener);
            }
        }
        roots.clear();
    }

    private void scheduleCheck() {
        if (!checkScheduled) {
            checkScheduled = true;
            // Posted on the main looper, so the check, pre-draw callbacks and listener share one
            // thread.
            handler.postDelayed(checkRunnable, 100);
        }
    }
}
