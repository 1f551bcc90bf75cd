/*
 * Adapts an RxJava Observer to ResultResponse results. Each onNext value is cast and counts as a
 * success when message is "success" or success is "true", and then its data goes to onSuccess.
 * Otherwise the whole response goes to onFailedResponse, which does nothing unless overridden.
 * Stream errors go to onRequestFailed.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welnodor.sdk.newslib.model.response.ResultResponse;

import io.reactivex.Observer;

public abstract class ResultObserver<T> implements Observer<Object> {

    @Override
    public void onNext(@NonNull Object o) {
        // A value that is not a ResultResponse throws ClassCastException here.
        ResultResponse<T> response = (ResultResponse<T>) o;
        handleResponse(response);
    }

    public void handleResponse(ResultResponse<T> response) {
        //Response successful
        if (!TextUtils.isEmpty(response.message) && response.message.equals("success")
                || (!TextUtils.isEmpty(response.success) && response.success.equals("true"))
        ) {
            onSuccess(response.data);
        } else {
            //Response failed
            onFailedResponse(response);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        //Request failed
        onRequestFailed();
    }

    //The response is successful
    public abstract void onSuccess(@NonNull T response);

    //Response failed
    public void onFailedResponse(ResultResponse response) {
    }

    //Request failed
    public abstract void onRequestFailed();

}
