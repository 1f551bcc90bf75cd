/*
 * A view that fills a right triangle in one colour. The triangle has corners at the top-left,
 * top-right and bottom-right of the measured bounds, so it covers the upper-right half. The colour
 * comes from the first styled attribute, or from a resource default if that attribute is absent.
 */
package com.welnodor.sdk.lib.basewidget.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.welnodor.sdk.lib.basewidget.R;

/**
 * 广告三角形展示控件
 */
public class AdBackgroundView extends View {
    private int backgroundColor;

    /**
     * Created with only a Context, backgroundColor stays 0, which is fully transparent, so nothing
     * visible is drawn.
     */
    public AdBackgroundView(Context context) {
        super(context);
    }

    public AdBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AdBackgroundView);
        backgroundColor = ta.getColor(0, getResources().getColor(R.color.ad_background_default));
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);

        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(getMeasuredWidth(), 0);
        path.lineTo(getMeasuredWidth(), getMeasuredHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
