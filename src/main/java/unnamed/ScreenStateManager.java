/*
 * A process-wide singleton that calls ScreenReceiver.register once, when it is first created, and
 * passes screen on and off intents on to registered listeners. dispatchScreenEvent hands each
 * intent to a single background thread, which reads the listener list under the manager's lock and
 * posts one callback per listener to the main thread. Listeners therefore always run on the main
 * looper, in the order they were added. addListener, removeListener and this dispatch step all use
 * the same lock.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welnodor.sdk.lib.screen.ScreenReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScreenStateManager {
    public Context context;
    public List<ScreenStateListener> listeners;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile ScreenStateManager instance;
    public Handler mainHandler;
    private ExecutorService executor;

    /**
     * Runs only once, so the context given here is kept for the life of the instance and passed to
     * every listener callback.
     */
    private ScreenStateManager(Context context) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.context = context;
        this.listeners = new ArrayList<ScreenStateListener>();
        this.executor = Executors.newSingleThreadExecutor();
        ScreenReceiver.register(context);
    }

    /**
     * The first caller's context wins; later calls get the same instance whatever context they
     * pass.
     */
    public final static ScreenStateManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenStateManager.class) {
                if (instance == null) {
                    instance = new ScreenStateManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Ignores null and any listener already in the list (compared by equals), so adding one twice
     * still gives one callback per event.
     */
    public synchronized void addListener(ScreenStateListener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new ArrayList<ScreenStateListener>();
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Because removal waits for the same lock as dispatch, a dispatch already looping over the
     * list finishes first, and callbacks it has already posted to the main thread still run.
     */
    public synchronized void removeListener(ScreenStateListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void dispatchScreenEvent(final Intent intent) {
        // The caller's thread returns at once, and the single-thread executor handles events in
        // the order they arrive.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (ScreenStateManager.this) {
                    if (intent != null) {
                        String action = intent.getAction();
                        if (!TextUtils.isEmpty(action)) {
                            // With no listeners the event is dropped, not saved for listeners
                            // added later.
                            if (listeners == null || listeners.size() == 0) {
                                return;
                            }
                            // Actions other than screen on and screen off are ignored.
                            switch (action) {
                                case Intent.ACTION_SCREEN_ON:
                                    for (final ScreenStateListener listener : listeners) {
                                        // Posting only queues each callback, and the lock is
                                        // released once the loop ends, so a listener that adds or
                                        // removes listeners from its callback just waits for the
                                        // lock instead of changing the list mid-loop.
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onScreenOn(context);
                                            }
                                        });
                                    }
                                    break;
                                case Intent.ACTION_SCREEN_OFF:
                                    for (final ScreenStateListener listener : listeners) {
                                        mainHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onScreenOff(context);
                                            }
                                        });
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }
}
