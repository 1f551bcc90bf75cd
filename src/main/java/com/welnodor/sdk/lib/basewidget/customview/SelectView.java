/*
 * A two-option toggle drawn by hand: a rounded border, two half-width cells filled with the
 * selected or normal colour, and a label centred in each half. Size-dependent values (the half
 * sizes, the text baseline and the inset border rectangle) are computed in onSizeChanged and
 * reused by onDraw. A tap released on the unselected half flips isLeftSelected, notifies the
 * listener and redraws. Setters change one colour or size and invalidate, and the selection can
 * also be set from code without a listener call.
 */
package com.welnodor.sdk.lib.basewidget.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.basewidget.R;
import unnamed.DisplayUtils;

/**
 * 左右两项切换选择控件
 */
public class SelectView extends View {

    private Context context;
    /**
     * Shared by the border stroke and the cell fills; drawBorder switches its style between STROKE
     * and FILL on every draw.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//普通画笔
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//文字画笔
    private int textSize;//字体大小
    private RectF borderRect = new RectF();
    /**
     * In pixels, replaced by the XML value or 1 px; it is used both as the stroke width and as the
     * inset of every rectangle.
     */
    private int borderWidth = 1;
    private int borderColor;
    /**
     * Set from 4 dp in initDrawing, before the radii arrays read it.
     */
    private int cornerRadius;
    private int itemNormalColor;
    private int itemSelectedColor;
    private boolean isLeftSelected;//左边是否选中
    private String leftText;
    private String rightText;
    private int textNormalColor;
    private int textSelectedColor;
    private float textBaseline;
    /**
     * Half of the view's size in whole pixels from integer division, so a width of 201 gives 100;
     * recomputed on each size change.
     */
    private int halfWidth;
    private int halfHeight;
    private RectF itemRect = new RectF();
    private Path itemPath = new Path();
    /**
     * The eight values are x and y radii for the top-left, top-right, bottom-right and bottom-left
     * corners, in that order. Only the outer corners of each cell get cornerRadius, so the two
     * cells meet with square inner edges.
     */
    private float[] leftRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    private float[] rightRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    private float downX;
    private float downY;
    /**
     * A raw pixel distance, not scaled by display density.
     */
    private final int touchSlop = 40;
    /**
     * Set once a move passes touchSlop after the finger went down; a release that follows then
     * does not toggle.
     */
    private boolean hasMoved;
    private OnStateChangeListener stateListener;

    public SelectView(Context context) {
        this(context, null);
    }

    public SelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        isLeftSelected = true;
        this.context = context;
        // Attributes are read before initDrawing because it applies textSize and textNormalColor
        // to the text paint.
        readAttributes(attrs);
        initDrawing();
    }

    private void initDrawing() {
        // Computed first so that initLeftRadii and initRightRadii copy a real radius instead of 0.
        cornerRadius = DisplayUtils.dpToPx(context, 4f);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textNormalColor);
        initLeftRadii();
        initRightRadii();
    }

    private void readAttributes(AttributeSet args) {
        TypedArray ta = context.obtainStyledAttributes(args, R.styleable.SelectView);
        // Defaults when attributes are absent: 80 px text, labels "off" and "on", a normal cell
        // colour of 0 (transparent), the parsed hex colour for the selected cell, a black border
        // and black text.
        textSize = ta.getDimensionPixelSize(8, 80);
        leftText = ta.getString(2);
        if (leftText == null) {
            leftText = "off";
        }
        rightText = ta.getString(5);
        if (rightText == null) {
            rightText = "on";
        }
        itemNormalColor = ta.getColor(3, 0);
        itemSelectedColor = ta.getColor(6, Color.parseColor("#4a90e2"));
        borderColor = ta.getColor(0, Color.BLACK);
        borderWidth = ta.getDimensionPixelSize(1, 1);
        textSelectedColor = ta.getColor(7, Color.BLACK);
        textNormalColor = ta.getColor(4, Color.BLACK);
        ta.recycle();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        halfWidth = w / 2;
        halfHeight = h / 2;
        updateTextBaseline();
        borderRect.setEmpty();
        // The border rectangle is inset by borderWidth on every side; for example, a 200 x 60 view
        // with a 2 px border uses (2, 2, 198, 58).
        borderRect.set(borderWidth, borderWidth, w - borderWidth, h - borderWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The border and cell fills are drawn before the text, so the labels appear on top.
        drawBorder(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        float leftTextWidth = textPaint.measureText(leftText);
        // Each label is centred in its half: with halfWidth 100 and a label 30 px wide, the left
        // label starts at x 35 and the right one at 135.
        float leftTextX = (halfWidth - leftTextWidth) / 2;
        textPaint.setColor(isLeftSelected ? textSelectedColor : textNormalColor);
        canvas.drawText(leftText, leftTextX, textBaseline, textPaint);
        float rightTextWidth = textPaint.measureText(rightText);
        float rightTextX = (halfWidth - rightTextWidth) / 2 + halfWidth;
        textPaint.setColor(isLeftSelected ? textNormalColor : textSelectedColor);
        canvas.drawText(rightText, rightTextX, textBaseline, textPaint);
    }

    //绘制边框
    private void drawBorder(Canvas canvas) {
        //绘制边框
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, paint);
        //绘制选中颜色
        paint.setStyle(Paint.Style.FILL);
        if (isLeftSelected) {
            drawLeftItem(canvas, itemSelectedColor);
            drawRightItem(canvas, itemNormalColor);
        } else {
            drawLeftItem(canvas, itemNormalColor);
            drawRightItem(canvas, itemSelectedColor);
        }
    }

    //绘制右边的按钮
    private void drawRightItem(Canvas canvas, int itemColor) {
        itemRect.setEmpty();
        itemPath.reset();
        // The right cell starts at halfWidth + borderWidth, the same x where the left cell in
        // drawLeftItem ends, so the two cells meet there.
        itemRect.set(halfWidth + borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
        itemPath.addRoundRect(itemRect, rightRadii, Path.Direction.CW);
        paint.setColor(itemColor);
        canvas.drawPath(itemPath, paint);
    }

    private void drawLeftItem(Canvas canvas, int itemColor) {
        itemRect.setEmpty();
        itemPath.reset();
        itemRect.set(borderWidth, borderWidth, halfWidth + borderWidth, getHeight() - borderWidth);
        itemPath.addRoundRect(itemRect, leftRadii, Path.Direction.CW);
        paint.setColor(itemColor);
        canvas.drawPath(itemPath, paint);
    }

    /**
     * 初始化左边的圆角
     */
    private void initLeftRadii() {
        leftRadii[0] = cornerRadius;
        leftRadii[1] = cornerRadius;
        leftRadii[6] = cornerRadius;
        leftRadii[7] = cornerRadius;
    }

    /**
     * 初始化右边的圆角，右上右下
     */
    private void initRightRadii() {
        rightRadii[2] = cornerRadius;
        rightRadii[3] = cornerRadius;
        rightRadii[4] = cornerRadius;
        rightRadii[5] = cornerRadius;
    }

    /**
     * 计算绘制文字的基线高度，通过公式
     * float textY = centerY + (Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent))/2 - Math.abs(fontMetrics.descent)
     * 简化成
     * float textY =  centerY + -(fontMetrics.ascent + fontMetrics.descent)/2
     */
    private void updateTextBaseline() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline below the centre. With halfHeight 30, ascent -60 and descent 16, the baseline
        // is 30 + 22 = 52. It must be recomputed whenever the text size or the height changes.
        textBaseline = halfHeight + -(fontMetrics.ascent + fontMetrics.descent) / 2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN claims the gesture, so the later MOVE and UP events reach
        // this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                hasMoved = false;
                break;
            case MotionEvent.ACTION_UP:
                // inSameArea is true when the release lands on the half that is already selected,
                // for example left selected and a release at x 50 with halfWidth 100. Only a
                // release on the other half, with no move past the slop before it, toggles.
                boolean inSameArea = (event.getX() < halfWidth) == isLeftSelected;
                if (!hasMoved && !inSameArea) {
                    isLeftSelected = !isLeftSelected;
                    if (stateListener != null) {
                        stateListener.onStateChanged(isLeftSelected);
                    }
                    invalidate();
                    break;
                }
                // 未切换时继续按移动处理
            case MotionEvent.ACTION_MOVE:
                boolean isOutOfTouchSlop = event.getX() - downX > touchSlop || event.getY() - downY > touchSlop;
                // hasMoved is set only on the first event beyond the slop; that event returns
                // false and later events return true.
                if (!hasMoved && isOutOfTouchSlop) {
                    hasMoved = true;
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * 设置选中状态改变的监听
     *
     * @param stateListener 选中状态改变的监听
     */
    public void setOnStateChangeListener(OnStateChangeListener stateListener) {
        // Passing null removes the listener, and later toggles then happen without a callback.
        this.stateListener = stateListener;
    }

    /**
     * 设置文字大小
     *
     * @param textSize 文字大小
     */
    public void setTextSize(int textSize) {
        // The baseline depends on the paint's font metrics, so it is recalculated for the new size
        // before redrawing.
        this.textSize = textSize;
        textPaint.setTextSize(this.textSize);
        updateTextBaseline();
        invalidate();
    }

    /**
     * 获取文字大小
     */
    public int getTextSize() {
        return textSize;
    }

    /**
     * 选中单位格颜色
     *
     * @param color 选中时颜色
     */
    public void setItemSelectedColor(int color) {
        this.itemSelectedColor = color;
        invalidate();
    }

    /**
     * 默认单位格颜色
     *
     * @param itemNormalColor 默认单位格颜色
     */
    public void setItemNormalColor(int itemNormalColor) {
        this.itemNormalColor = itemNormalColor;
        invalidate();
    }

    /**
     * 边框颜色
     *
     * @param borderColor 边框颜色
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    /**
     * 选中文字的颜色
     *
     * @param color 文字颜色
     */
    public void setTextSelectedColor(int color) {
        this.textSelectedColor = color;
        invalidate();
    }

    /**
     * 非选中文字的颜色
     *
     * @param textNormalColor 文字颜色
     */
    public void setTextNormalColor(int textNormalColor) {
        this.textNormalColor = textNormalColor;
        invalidate();
    }

    /**
     * 设置选中左边还是右边
     *
     * @param isLeftSelected true左边，false右边
     */
    public void setSelectLeftOrRight(boolean isLeftSelected) {
        // Unlike a tap, this does not call the state listener.
        this.isLeftSelected = isLeftSelected;
        invalidate();
    }

    /**
     * Called only from a tap-driven toggle, with the selection as it is after the change.
     */
    public interface OnStateChangeListener {
        /**
         * 状态改变，切换到左边还是右边
         *
         * @param isLeftSelected true：左边，false：右边
         */
        void onStateChanged(boolean isLeftSelected);
    }
}
