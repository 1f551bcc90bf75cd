/*
 * Loads the clock and temperature typefaces named by string resources in the theme package.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public class WidgetTypefaces {
    private static final String LOG_TAG = "dnh";

    public static Typeface getClockTypeface(Context context, String str) {
        return loadTypeface(context, "widget_clock_typeface", str);
    }

    public static Typeface getTempTypeface(Context context, String str) {
        return loadTypeface(context, "widget_temp_typeface", str);
    }

    /**
     * Reads the typeface name string from the theme package and passes it to
     * DisplayUtils.createTypeface; any failure, including a missing string resource, returns
     * Typeface.DEFAULT.
     */
    private static Typeface loadTypeface(Context context, String str, String str2) {
        try {
            Context themeContext = ResourceResolver.getThemeContext(context, str2);
            return DisplayUtils.createTypeface(themeContext, themeContext.getResources().getString(ResourceResolver.getIdentifier(context, str, "string", str2)));
        } catch (Exception e) {
            e.printStackTrace();
            return Typeface.DEFAULT;
        }
    }
}
