package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Replacement for PhotoView's OnPhotoTapListener: x and y are fractions of the view's size. */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
