/*
 * Static shortcuts that pass a resource id straight to the given context to read a colour, a
 * string or a string array.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class ResUtils {
    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String[] getStringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }
}
