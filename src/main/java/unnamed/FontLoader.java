/*
 * Loads a typeface from an asset path; if creation throws, for example because the asset is
 * missing, it logs the name and returns Typeface.DEFAULT, so callers never see the exception.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public class FontLoader {

    public static Typeface loadTypeface(Context context, String name) {
        try {
            return Typeface.createFromAsset(context.getAssets(), name);
        } catch (Exception e) {
            Typeface typeface = Typeface.DEFAULT;
            e.printStackTrace();
            Log.d("TYPE FACE", name + "====" + typeface.toString());
            return typeface;
        }
    }
}
