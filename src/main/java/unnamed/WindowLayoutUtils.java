/*
 * Turns a FloatWindowBase's layout params, margins and gravity into a WindowManager size and
 * position. LayoutCallback.of measures the content view against the screen size, which is captured
 * once when the class loads. It then records the margins, the measured size and the gravity.
 * applyLayout sets width and height to wrap-content or the measured size. It always sets the
 * window gravity to LEFT|TOP and computes x and y as offsets that reproduce the requested gravity.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public final class WindowLayoutUtils {

    /**
     * Read once in the static initializer, so a later rotation or display change does not update
     * these values.
     */
    public static final int screenWidth;
    public static final int screenHeight;

    static {
        DisplayMetrics metric = Resources.getSystem().getDisplayMetrics();
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }

    public static void applyLayout(LayoutCallback layoutCallback, WindowManager.LayoutParams params) {
        // Width and height become WRAP_CONTENT when the params asked for it, else the measured
        // size; the x and y below always use the measured size.
        params.width = layoutCallback.wrapWidth ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutCallback.width;
        params.height = layoutCallback.wrapHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : layoutCallback.height;

        int verticalGravity = layoutCallback.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontalGravity = layoutCallback.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int tempScreenHeight = screenHeight;
        int tempScreenWidth = screenWidth;
        // A fixed top-left gravity makes x and y plain offsets from the screen's left and top
        // edges, so the switches below do the placement.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        switch (horizontalGravity) {
            case Gravity.CENTER_HORIZONTAL:
                // Half the free width plus the left margin minus the right margin. Example: screen
                // 1080, measured width 400, margins 20 and 0 give (1080-400)/2+20 = 360.
                params.x = (tempScreenWidth - layoutCallback.width) / 2 + layoutCallback.leftMargin - layoutCallback.rightMargin;
                break;
            case Gravity.RIGHT:
                // Keeps the right edge rightMargin from the screen edge. Example: 1080-400-30 =
                // 650.
                params.x = tempScreenWidth - layoutCallback.width - layoutCallback.rightMargin;
                break;
            // Left gravity, and gravity with no horizontal part, place the window at the left
            // margin.
            default:
                params.x = layoutCallback.leftMargin;
                break;
        }
        switch (verticalGravity) {
            case Gravity.TOP:
                params.y = layoutCallback.topMargin;
                break;
            case Gravity.CENTER_VERTICAL:
                // Example: screen height 1920, measured height 300 and zero margins give
                // (1920-300)/2 = 810.
                params.y = (tempScreenHeight - layoutCallback.height) / 2 + layoutCallback.topMargin - layoutCallback.bottomMargin;
                break;
            case Gravity.BOTTOM:
                params.y = tempScreenHeight - layoutCallback.height - layoutCallback.bottomMargin;
                break;
            // No vertical gravity falls back to the top margin, the same as TOP.
            default:
                params.y = layoutCallback.topMargin;
                break;
        }
    }

    /**
     * WRAP_CONTENT (-2) measures up to the parent size, MATCH_PARENT (-1) exactly the parent size,
     * and any other value exactly that size. Example: -2 with a parent of 1080 gives AT_MOST 1080.
     */
    public static int toMeasureSpec(int size, int parentSize) {
        if (size == -2) {
            return View.MeasureSpec.makeMeasureSpec(parentSize, View.MeasureSpec.AT_MOST);
        }
        if (size == -1) {
            return View.MeasureSpec.makeMeasureSpec(parentSize, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    /**
     * Immutable record of one window's layout inputs, built only through of.
     */
    public static class LayoutCallback {

        final boolean wrapWidth;
        final boolean wrapHeight;
        final int leftMargin;
        final int rightMargin;
        final int topMargin;
        final int bottomMargin;
        final int width;
        final int height;
        final int gravity;

        private LayoutCallback(int leftMargin, int topMargin,
                               int rightMargin, int bottomMargin,
                               int width, int height,
                               int gravity, boolean wrapWidth, boolean wrapHeight) {
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
            this.rightMargin = rightMargin;
            this.bottomMargin = bottomMargin;
            this.width = width;
            this.height = height;
            this.gravity = gravity;
            this.wrapWidth = wrapWidth;
            this.wrapHeight = wrapHeight;
        }

        /**
         * The content view must be set, because it is measured here. The margins come from
         * getLayoutParams, so a view whose params are not MarginLayoutParams gets zero margins.
         */
        @NonNull
        public static LayoutCallback of(FloatWindowBase base) {
            View contentView = base.getContentView();
            ViewGroup.MarginLayoutParams lp = base.getLayoutParams();
            int gravity = base.getGravity();
            int width = lp.width;
            int height = lp.height;

            int leftMargin = lp.leftMargin;
            int rightMargin = lp.rightMargin;
            int topMargin = lp.topMargin;
            int bottomMargin = lp.bottomMargin;

            // Example: a WRAP_CONTENT width on a 1080-pixel screen measures with AT_MOST 1080, so
            // a view that wants 400 is placed using 400 while the window itself stays
            // WRAP_CONTENT.
            contentView.measure(toMeasureSpec(width, WindowLayoutUtils.screenWidth),
                    toMeasureSpec(height, WindowLayoutUtils.screenHeight));
            LayoutCallback calParam = new LayoutCallback(leftMargin, topMargin
                    , rightMargin, bottomMargin
                    , contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), gravity,
                    lp.width == ViewGroup.LayoutParams.WRAP_CONTENT,
                    lp.height == ViewGroup.LayoutParams.WRAP_CONTENT);
            return calParam;
        }
    }
}
