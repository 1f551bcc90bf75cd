package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * Logs a plain event key through the app's event channel (Analytics).
 */
public class EventLogger {
    private final Context context;

    private EventLogger(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EventLogger getInstance(Context context) {
        return new EventLogger(context);
    }

    public void logEvent(String eventKey) {
        Analytics.logEvent(context, eventKey, new HashMap<String, String>());
    }
}
