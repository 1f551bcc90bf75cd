/*
 * Counts named events in the "_ad_user_info" preferences through a single shared instance.
 * increment reads the stored count, adds one and saves it, then passes the stored value to the
 * listener if one is set.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

public class EventCounter {
    private static EventCounter instance;

    private Context context;
    private UserInfoStore store;
    private CountListener listener;

    public static EventCounter getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (EventCounter.class) {
                if (instance == null) {
                    instance = new EventCounter(context);
                }
            }
        }
        return instance;
    }

    private EventCounter(Context context) {
        // Keeping only the application context stops the shared instance from holding on to an
        // activity.
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
        this.store = new UserInfoStore(this.context);
    }

    /**
     * synchronized so that two calls on the same key cannot both read the old count and lose an
     * increment.
     */
    public synchronized void increment(String key) {
        long count = store.getCount(context, key) + 1;
        store.saveCount(context, key, count);
        if (listener != null) {
            listener.onCountChanged(context, key, store.getCount(context, key));
        }
    }

    public interface CountListener {
        void onCountChanged(Context context, String key, long count);
    }
}
