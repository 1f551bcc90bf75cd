/*
 * Draws a single line of text itself and scrolls it horizontally when it is wider than the view.
 * The constructors measure the initial text once, while setText and setTextColor re-measure or
 * repaint and call restartMarquee. onDraw advances scrollOffset by scrollStep on each frame and
 * calls invalidate() to ask for the next one. When the offset returns to 0 it pauses for
 * pauseDelay, with scrollReady staying false until a posted Runnable resumes scrolling. Text that
 * fits the width is drawn at x = 0 and never animates.
 */
package com.welnodor.sdk.lib.basewidget.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeHorizontalTextView extends AppCompatTextView
{
    /**
     * Pixels the text is shifted left. A negative value means the text is entering from the right
     * edge, and 0 is the paused start position.
     */
    public float scrollOffset = 0;
    /**
     * False while the start pause is pending, which stops onDraw from scheduling further frames or
     * a second pause.
     */
    public boolean scrollReady = false;

    private int textY;
    private Paint paint = null;
    private int scrollStep = 2;
    private String text = "";
    private float textWidth = 0;

    private long pauseDelay = 1000;

    public MarqueeHorizontalTextView(Context context) {
        super(context);
        init(context);
    }

    public MarqueeHorizontalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarqueeHorizontalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int measuredWidth = context.getResources().getDisplayMetrics().widthPixels;
        // A max width outside 0..10000 is replaced by half the display width, for example 540 px
        // on a 1080 px wide screen.
        if((getMaxWidth() < 0) || (getMaxWidth() > 10000)) {
            setMaxWidth(measuredWidth/2);
        }

        paint = getPaint();
        paint.setColor(getTextColors().getColorForState(getDrawableState(), 0));
        // Only text already present at construction is measured here; later text arrives through
        // setText.
        text = getText().toString();

        if (!TextUtils.isEmpty(text)) {
            textWidth = paint.measureText(text);
            scrollReady = true;
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);

        paint.setColor(color);
        restartMarquee();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);

        this.text = text == null ? "" : text.toString();
        // Uses getPaint() rather than the paint field, since setText can also run from the
        // superclass constructor before init has assigned paint.
        this.textWidth = getPaint().measureText(this.text);
        this.scrollOffset = 0;

        restartMarquee();
    }

    public void restartMarquee() {
        this.scrollReady = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the baseline vertically, because fm.top is negative. For example, height 100,
        // top -30 and bottom 8 give (100 - 8 + 30) / 2 = 61.
        textY = (canvas.getHeight() - fm.bottom - fm.top) / 2;

        // super.onDraw is never called, so this method is the only drawing of the text.
        if (textWidth <= getWidth()) {
            canvas.drawText(text, 0, textY, paint);
        } else {
            canvas.drawText(text, -scrollOffset, textY, paint);

            if (!scrollReady) return;
            if (scrollOffset == 0) {
                // pause at the start position before scrolling again
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollOffset = 1;
                        scrollReady = true;
                        invalidate();
                    }
                }, pauseDelay);
                scrollReady = false;
            } else {
                // Clamps to exactly 0 when a negative offset would step past zero. For example, -1
                // + 2 = 1 becomes 0, so the zero check triggers the start pause on the next frame.
                scrollOffset = (scrollOffset < 0 && scrollOffset + scrollStep > 0) ? 0 : scrollOffset + scrollStep;

                // Once the text has scrolled fully off the left edge, it restarts one canvas width
                // to the right. For example, a 300 px canvas restarts at -300 and steps -298, -296
                // and so on back to 0.
                if (scrollOffset > textWidth) {
                    scrollOffset = -canvas.getWidth();
                }

                invalidate();
            }
        }
    }
}
