package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event channel: logEvent hands each event to every registered listener.
 */
public abstract class Analytics {
    private static final List<Analytics> LISTENERS = new CopyOnWriteArrayList<>();

    public abstract void onEvent(Context context, String eventKey, Map<String, String> param);

    public static void registerListener(Analytics listener) {
        LISTENERS.add(listener);
    }

    public static void logEvent(Context context, String eventKey, Map<String, String> param) {
        for (Analytics listener : LISTENERS) {
            listener.onEvent(context, eventKey, param);
        }
    }
}
