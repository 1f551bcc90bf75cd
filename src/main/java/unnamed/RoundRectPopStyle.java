/*
 * Installs a static RoundRectDrawing drawer that draws rounded rectangles with
 * Canvas.drawRoundRect, using one radius for both axes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.RequiresApi;

@RequiresApi
public class RoundRectPopStyle extends RoundRectDelegate {

    @Override
    public void initStatic() {
        // Replaces a shared static, so the most recent initStatic call decides the drawer.
        RoundRectDrawing.drawer = new RoundRectDrawing.Drawer() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF rect, float r, Paint paint) {
                canvas.drawRoundRect(rect, r, r, paint);
            }
        };
    }
}
