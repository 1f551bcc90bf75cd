/*
 * Shows short toasts through one shared Toast object, guarded by LOCK. A call made while a toast
 * is showing replaces its text instead of queuing a new toast. A cancel task posted on a Handler
 * hides and drops the toast 2000 ms after the latest call.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {
    public static Toast toast;

    public static final Object LOCK = new Object();

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class;
     * that thread must have a Looper, or Handler throws.
     */
    private static Handler handler = new Handler();

    public static void showToast(Context context, int resId) {
        showToast(context, context.getResources().getString(resId));
    }

    public static void showToast(Context context, String text) {
        // Null or empty text is ignored, and any pending cancel stays scheduled.
        if (!TextUtils.isEmpty(text)) {
            handler.removeCallbacks(cancelToastTask);
            synchronized (LOCK) {
                if (toast != null) {
                    // Reusing the existing toast means rapid calls change its text rather than
                    // stacking up several toasts.
                    toast.setText(text);
                } else if (context != null) {
                    // The context is used only to create a toast; with a null context and no
                    // existing toast, nothing is shown.
                    toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                }
            }
            // Each call shows the toast now and schedules its cancel 2000 ms later. A new call
            // removes the pending cancel, so the toast stays up while calls keep coming.
            synchronized (LOCK) {
                if (toast != null) {
                    toast.show();
                }
            }
            handler.postDelayed(cancelToastTask, 2000);
        }
    }

    /**
     * Runs on the handler thread. Setting the field to null makes the next call create a fresh
     * Toast from the context it is given.
     */
    private static Runnable cancelToastTask = new Runnable() {
        @Override
        public void run() {
            synchronized (ToastUtils.LOCK) {
                if (toast != null) {
                    toast.cancel();
                }
                toast = null;
            }
        }
    };
}
