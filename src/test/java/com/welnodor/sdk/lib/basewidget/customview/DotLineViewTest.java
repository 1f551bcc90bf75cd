/*
 * Checks that DotLineView reads its color, orientation, dash length, gap and stroke width from XML
 * attributes. It sizes itself to the stroke width across a vertical line and paints a dashed line
 * down its middle. Native graphics mode lets the test read real pixels back from the bitmap it
 * draws into.
 */
package com.welnodor.sdk.lib.basewidget.customview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.welnodor.sdk.lib.basewidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DotLineViewTest {
    @Test
    public void drawsAVerticalDashedLineFromItsAttributes() {
        DotLineView view = new DotLineView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dot_line_color, "#ff0000")
                .addAttribute(R.attr.dot_line_orientation, "vertical")
                .addAttribute(R.attr.dot_line_length, "6px")
                .addAttribute(R.attr.dot_line_gap, "4px")
                .addAttribute(R.attr.dot_line_width, "3px")
                .build());
        // With the width left unspecified, a vertical line measures as wide as its 3px stroke.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(3, view.getMeasuredWidth());
        view.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        // Lays the view out over the full 20 by 40 bitmap so the drawn pixels land at known
        // coordinates.
        view.layout(0, 0, 20, 40);
        Bitmap bitmap = Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Dashes are 6px on and 4px off from the top, centred at x = 10. So y = 2 falls inside the
        // first dash (0 to 6) and is red, y = 8 falls in the gap (6 to 10) and is transparent, and
        // x = 2 lies outside the 3px stroke and is transparent.
        assertEquals(Color.RED, bitmap.getPixel(10, 2));
        assertEquals(0, bitmap.getPixel(10, 8));
        assertEquals(0, bitmap.getPixel(2, 2));
    }
}
