/*
 * SurfaceView base class that implements SurfaceHolder.Callback with empty handlers for subclasses
 * to override, and carries a refreshTime value with a getter and setter.
 */
package com.welnodor.sdk.lwpcommon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BaseLwpSurface extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Plain stored value. In this class only the getter reads it, so its unit and its use are left
     * to subclasses.
     */
    public long refreshTime;

    public BaseLwpSurface(Context context) {
        super(context);
    }

    public BaseLwpSurface(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BaseLwpSurface(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public long getRefeshTime() {
        return this.refreshTime;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    public void setRefeshTime(long j) {
        this.refreshTime = j;
    }
}
