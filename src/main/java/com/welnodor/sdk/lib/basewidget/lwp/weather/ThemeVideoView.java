/*
 * Video view that ignores the video's own size when measuring and takes whatever size the parent's
 * measure specs allow. The constructors, the prepared listener and key handling all pass straight
 * through to VideoView.
 */
package com.welnodor.sdk.lib.basewidget.lwp.weather;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class ThemeVideoView extends VideoView {
    public ThemeVideoView(Context context) {
        super(context);
    }

    public ThemeVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ThemeVideoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Fill the space given by the parent instead of keeping the video's aspect ratio
    @Override
    public void onMeasure(int i, int i2) {
        // With a base size of 0, getDefaultSize returns the spec's size under EXACTLY or AT_MOST,
        // so an UNSPECIFIED spec measures as 0 on that axis.
        setMeasuredDimension(getDefaultSize(0, i), getDefaultSize(0, i2));
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        super.setOnPreparedListener(onPreparedListener);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return super.onKeyDown(i, keyEvent);
    }
}
