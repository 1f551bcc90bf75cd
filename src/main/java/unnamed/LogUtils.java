/*
 * Writes debug-level Logcat entries, each tagged with a class name or a given tag.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Debug logging of the SDK: traces of calls and multi-line messages.
 */
public class LogUtils {
    public static void traceStart(Context context, Class<?> clazz, String method, String message) {
        // The tag is the class's simple name. The message is the method name, then "start", then
        // the text.
        Log.d(clazz.getSimpleName(), method + " start " + message);
    }

    public static void traceEnd(Context context, Class<?> clazz, String method, String message) {
        Log.d(clazz.getSimpleName(), method + " end " + message);
    }

    public static void logMultiline(String tag, String... lines) {
        // All lines are joined with newlines into one log entry.
        Log.d(tag, String.join("\n", lines));
    }
}
