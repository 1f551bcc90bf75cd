/*
 * setBlurredImg converts the drawable to a bitmap and shrinks it so its longer side is at most
 * SIZE pixels. It then runs boxBlur over the pixel array, rows first and then columns, two times.
 * The small result is shown, and the CENTER_CROP set in the constructor stretches it to fill the
 * view.
 */
package com.welnodor.sdk.lib.basewidget.customview.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.DisplayUtils;

/**
 * Background image shown blurred: the drawable is scaled down and box-blurred, then stretched
 * over the view.
 */
public class BlurredView extends AppCompatImageView {
    /**
     * Longest side of the bitmap that gets blurred. A 1080 x 720 source gets scale 64/1080 and
     * becomes 64 x 43, since 720 * 64 / 1080 = 42.67 rounds to 43.
     */
    private static final int SIZE = 64;
    /**
     * Each output pixel averages up to 2 * 3 + 1 = 7 pixels. Near an edge the window is cut short;
     * index 0, for example, averages indices 0 to 3 only.
     */
    private static final int RADIUS = 3;

    public BlurredView(Context context) {
        this(context, null);
    }

    public BlurredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBlurredImg(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        Bitmap source = DisplayUtils.drawableToBitmap(drawable);
        // Math.min(1f, ...) never enlarges an image, so a 40 x 30 source keeps scale 1.
        float scale = Math.min(1f, SIZE / (float) Math.max(source.getWidth(), source.getHeight()));
        // Math.max(1, ...) keeps a very thin source at least one pixel wide and one pixel high
        // after scaling.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        // copy(ARGB_8888, true) returns a mutable bitmap, which setPixels below needs to write
        // into.
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // A horizontal then a vertical pass, twice, come close to a gaussian blur.
        for (int i = 0; i < 2; i++) {
            // Row pass: each line has length w, there are h lines, the neighbour step is 1 and the
            // line step is w. Pixel i of row r therefore sits at r * w + i.
            pixels = boxBlur(pixels, w, h, 1, w);
            // Column pass: each line has length h, there are w lines, the neighbour step is w and
            // the line step is 1. Pixel i of column c therefore sits at c + i * w.
            pixels = boxBlur(pixels, h, w, w, 1);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        setImageBitmap(small);
    }

    /** Averages each pixel with RADIUS neighbours on both sides along one axis. */
    private static int[] boxBlur(int[] in, int length, int lines, int step, int lineStep) {
        // The results go into a fresh array, so every average reads only unblurred input from this
        // pass.
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    // Alpha uses an unsigned shift (>>>), so an opaque pixel adds 255 rather than
                    // -1.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel is averaged over the n pixels actually in the window and then
                // packed back into ARGB order.
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
