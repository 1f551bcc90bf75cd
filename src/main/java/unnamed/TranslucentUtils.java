/*
 * Makes an Activity translucent at runtime by calling the non-public Activity.convertToTranslucent
 * through reflection. makeActivityTranslucent uses the two-argument form with the activity's own
 * options on API 21 and up, and the one-argument form below that. Both paths find the nested
 * listener class by name and catch every Throwable, so any failure is silent.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

public class TranslucentUtils {

    public static void makeActivityTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            makeTranslucentWithOptions(activity);
        } else {
            makeTranslucentLegacy(activity);
        }
    }

    // Calls the hidden Activity#convertToTranslucent(listener) through reflection.
    public static void makeTranslucentLegacy(Activity activity) {
        try {
            Class[] classes = Activity.class.getDeclaredClasses();
            Class translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                // The nested listener type is matched by name because it isn't accessible at
                // compile time; the last match wins.
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz);
            method.setAccessible(true);
            // Wrapping null in an Object array passes one null argument instead of a null varargs
            // array.
            method.invoke(activity, new Object[] { null });
        } catch (Throwable t) {
        }
    }

    // Calls the hidden Activity#convertToTranslucent(listener, options) through reflection,
    // passing the activity's own options.
    private static void makeTranslucentWithOptions(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("getActivityOptions");
            method.setAccessible(true);
            Object options = method.invoke(activity);
            Class[] classes = Activity.class.getDeclaredClasses();
            Class translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
        }
    }
}
