/*
 * Delivers request results to callbacks on one background thread, lib-net-notify, which starts
 * once when the class loads and is shared by all NotifyHandler instances. Posted CallbackTasks run
 * one at a time in the order they were posted. Each task calls onStart, then onSuccess for a
 * successful response, or onError otherwise, including when the response is null.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.welnodor.sdk.lib.net.NetManager;
import com.welnodor.sdk.lib.net.Response;

class NotifyHandler extends Handler {
    private static HandlerThread notifyThread = new HandlerThread("lib-net-notify");

    static {
        notifyThread.start();
    }

    NotifyHandler() {
        super(notifyThread.getLooper());
    }

    public void postCallback(Context context,
                             HttpRequest request,
                             Response response,
                             NetManager.Callback2<Response> callback) {
        post(new CallbackTask(context, request, response, callback));
    }

    static class CallbackTask implements Runnable {
        private Context context;
        private HttpRequest request;
        private Response response;
        private NetManager.Callback2<Response> callback;


        CallbackTask(Context context,
                     HttpRequest request,
                     Response response,
                     NetManager.Callback2<Response> callback) {
            this.context = context;
            this.request = request;
            this.response = response;
            this.callback = callback;
        }

        @Override
        public void run() {
            // When the callback is null, the result is dropped without any call.
            if (callback != null) {
                callback.onStart(context);
                if (response != null && response.isSuccessful()) {
                    callback.onSuccess(context, response);
                } else {
                    callback.onError(context, response);
                }
            }
        }
    }
}
