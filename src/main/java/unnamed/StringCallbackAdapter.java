/*
 * Turns the untyped NetManager.Callback2 into a String one. onSuccess and onError cast their
 * object to Response; a successful response passes its body text to the wrapped callback, and
 * every other outcome reaches the wrapped onError with an empty string. onStart is passed through
 * unchanged.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.net.NetManager;
import com.welnodor.sdk.lib.net.Response;

public class StringCallbackAdapter implements NetManager.Callback2 {

    private NetManager.Callback2<String> callback;

    @Override
    public void onError(Context context, Object o) {
        handleFailure(context, (Response) o);
    }

    @Override
    public void onSuccess(Context context, Object o) {
        onResponse(context, (Response) o);
    }

    public StringCallbackAdapter(NetManager.Callback2<String> callback) {
        super();
        this.callback = callback;
    }

    public void onResponse(Context context, Response response) {
        // A null response, an unsuccessful status or a missing body all go to onError.
        if (response != null && response.isSuccessful() && response.getBody() != null) {
            callback.onSuccess(context, response.getBody().string());
        } else {
            callback.onError(context, "");
        }
    }

    /**
     * The response is not read here, so the wrapped callback gets the same empty string for every
     * failure.
     */
    public void handleFailure(Context context, Response response) {
        callback.onError(context, "");
    }

    @Override
    public void onStart(Context context) {
        callback.onStart(context);
    }

}
