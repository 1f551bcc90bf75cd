/*
 * Asks the news API's channel endpoint for the region and language, saves them to NewsConfig, and
 * tells the listener whether this worked.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.newslib.model.response.ChannelResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the news API for the caller's region and language and stores them: onShown when stored,
 * onHidden when the request failed.
 */
public class LocationRequester {

    public static void requestLocation(final Context context, final TwoStateListener listener) {
        // The request runs on the io scheduler and results arrive on the main thread, so listener
        // callbacks run on the UI thread.
        NewsApiClient.getInstance(context).getApiService().getChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChannelResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ChannelResponse response) {
                        if (response.getData() == null) {
                            // A response without data counts as a failure. The listener gets
                            // onHidden, and no region or language is stored; in this path e is
                            // null.
                            onError(null);
                            return;
                        }
                        // Region and language are written in one preference edit before the
                        // listener hears of success.
                        NewsConfig.setLocation(context, response.getData().getRegion(), response.getData().getLanguage());
                        listener.onShown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors and empty responses both end here, and the throwable is
                        // not inspected.
                        listener.onHidden();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
