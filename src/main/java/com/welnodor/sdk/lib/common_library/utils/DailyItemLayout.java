/*
 * Row layout that forces its own width to one sixth of the width offered by its parent.
 */
package com.welnodor.sdk.lib.common_library.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * 重新设置item的宽度
 */
public class DailyItemLayout extends LinearLayout {
    public DailyItemLayout(Context context) {
        super(context);
    }

    public DailyItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width becomes an EXACTLY spec of a sixth of the offered size, e.g. 1080 px gives 180 px
        // with integer division; height is passed through unchanged.
        int newWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) / 6, View.MeasureSpec.EXACTLY);
        super.onMeasure(newWidthMeasureSpec, heightMeasureSpec);
    }
}
