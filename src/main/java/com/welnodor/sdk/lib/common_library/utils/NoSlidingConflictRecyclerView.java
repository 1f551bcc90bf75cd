/*
 * RecyclerView that keeps a horizontal drag for itself: it records where a touch starts, and once
 * a move has gone further sideways than up or down it asks its parent to stop intercepting,
 * releasing that on finger up.
 */
package com.welnodor.sdk.lib.common_library.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerview可横向滑动事件冲突处理
 */
public class NoSlidingConflictRecyclerView extends RecyclerView {
    //按下的x,y坐标
    private float downX, downY;

    public NoSlidingConflictRecyclerView(Context context) {
        super(context);
    }

    public NoSlidingConflictRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSlidingConflictRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The coordinates are truncated to whole pixels before being stored.
                downX = ((int) ev.getX());
                downY = ((int) ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                float xM = Math.abs(ev.getX() - downX);
                float yM = Math.abs(ev.getY() - downY);
                // E.g. moving 30 px across and 10 px down claims the gesture; the claim is not
                // withdrawn until ACTION_UP.
                if (xM > yM) {
                    //当宽度移动的像素大于高度移动的像素时，告诉父布局不处理此事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                downX = 0;
                downY = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Every event still goes to RecyclerView's own dispatch, so its scrolling works as usual
        // alongside the bookkeeping above.
        return super.dispatchTouchEvent(ev);
    }
}
