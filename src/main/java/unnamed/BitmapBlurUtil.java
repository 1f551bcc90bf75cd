/*
 * Produces a blurred copy of a bitmap. The input is first scaled down to 40 percent, then blurred
 * with the RenderScript blur intrinsic at radius 25, and the result is copied into a new bitmap.
 * If any step throws, the original bitmap is returned unchanged. In every case, the allocations,
 * the script and the RenderScript context are destroyed in the finally block.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlurUtil {

    public static Bitmap blurBitmap(Context context, Bitmap bm){
            Bitmap outBitmap;
            // Scaling down reduces the work and makes the blur look wider: a 1080x1920 input
            // becomes 432x768. A side that rounds to 0, for example on a 1-pixel-wide bitmap, is
            // raised to 1 below, because createScaledBitmap rejects zero sizes.
            int width = Math.round(bm.getWidth() * 0.4f);
            int height = Math.round(bm.getHeight() * 0.4f);
            width = width > 0 ? width : 1;
            height = height > 0 ? height : 1;
            RenderScript renderScript = null;
            ScriptIntrinsicBlur blurScript = null;
            Allocation blurInPut = null;
            Allocation blurOutPut = null;
            try {
                Bitmap inBitmap = Bitmap.createScaledBitmap(bm, width, height, false);
                // A copy of the scaled input gives the output allocation a bitmap with the same
                // size and config as the input allocation.
                outBitmap = Bitmap.createBitmap(inBitmap);
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

                blurInPut = Allocation.createFromBitmap(renderScript,inBitmap);
                blurOutPut = Allocation.createFromBitmap(renderScript,outBitmap);

                float radius = 25f;
                // 25 is the largest radius ScriptIntrinsicBlur.setRadius accepts.
                blurScript.setRadius(radius);

                blurScript.setInput(blurInPut);
                blurScript.forEach(blurOutPut);

                blurOutPut.copyTo(outBitmap);
            }catch (Exception e){
                e.printStackTrace();
                return bm;
            } finally {
                // Each null check covers a failure partway through setup, where later objects were
                // never created.
                if (blurInPut != null) blurInPut.destroy();
                if (blurOutPut != null) blurOutPut.destroy();
                if (blurScript != null) blurScript.destroy();
                if (renderScript != null) renderScript.destroy();
            }

        return outBitmap;
    }

}
