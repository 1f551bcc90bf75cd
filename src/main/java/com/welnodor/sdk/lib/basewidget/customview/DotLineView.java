/*
 * A view that draws one dashed line through its centre, either horizontal or vertical. Style
 * values are read from XML once in the constructor and fixed into a stroke paint whose dash effect
 * alternates dashLength drawn with dashGap skipped. onDraw rebuilds the path on each pass from the
 * current size, and onMeasure takes whatever size the parent offers, falling back to the stroke
 * width when unconstrained.
 */
package com.welnodor.sdk.lib.basewidget.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.welnodor.sdk.lib.basewidget.R;

/**
 * 虚线控件
 * 使用的时候 setLineColor 设置颜色
 */
public class DotLineView extends View {
    private Context context;

    private int dashLength;
    private int dashGap;
    //0 横向  1 纵向
    private int orientation;

    private Paint linePaint;

    private Path linePath;

    private int lineColor;

    private int strokeWidth;

    public DotLineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        readAttributes(attributeSet);
        initPaint();
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.DotLineView);

        // Defaults when attributes are absent: gray, 4 px dashes, 3 px gaps, a 2 px stroke and
        // orientation 0, which is horizontal.
        lineColor = ta.getColor(0, Color.GRAY);

        dashLength = ta.getDimensionPixelSize(3, 4);

        dashGap = ta.getDimensionPixelSize(1, 3);

        strokeWidth = ta.getDimensionPixelSize(4, 2);

        orientation = ta.getInt(2, 0);

        ta.recycle();
    }

    private void initPaint() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        // The interval array repeats the same on/off pair, so the pattern is simply dash then gap;
        // it is fixed here, so a different dash length or gap would need a new path effect.
        linePaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap, dashLength, dashGap}, 0));
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(strokeWidth);
        linePath = new Path();
    }

    /**
     * 设置当前虚线的颜色
     *
     * @param color 目标颜色
     */
    public void setLineColor(int color) {
        // Only the paint colour changes; the lineColor field keeps the XML value.
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        linePath.reset();

        // Orientation 0 runs the line across the vertical centre and 1 runs it down the horizontal
        // centre; any other value leaves the reset path empty, so nothing is drawn. Example: a 100
        // x 10 view with orientation 0 draws from (0, 5) to (100, 5).
        switch (orientation) {

            case 0:
                linePath.moveTo(0, getHeight() / 2f);
                linePath.lineTo(getWidth(), getHeight() / 2f);
                break;
            case 1:
                linePath.moveTo(getWidth() / 2f, 0);
                linePath.lineTo(getWidth() / 2f, getHeight());
                break;
            default:
                break;
        }

        canvas.drawPath(linePath, linePaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        // UNSPECIFIED gives the stroke width, while both EXACTLY and AT_MOST take the full offered
        // size, so wrap_content fills the available space.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED) {
            width = strokeWidth;
        } else {
            width = widthSpecSize;
        }
        if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            height = strokeWidth;
        } else {
            height = heightSpecSize;
        }
        setMeasuredDimension(width, height);
    }
}
