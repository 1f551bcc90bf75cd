/*
 * Contract for a popup view: its size, padding and background, whether it is showing or focusable,
 * and the View it wraps.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface PopupView {

    /**
     * @param width 宽度
     * @param height 高度
     */
    void setSize(int width, int height);

    void setPadding(int left, int top, int right, int bottom);

    void setBackground(Drawable background);
    Drawable getBackground();

    boolean isShowing();
    boolean isFocusable();

    View getView();
}
