/*
 * Base for presenters that hold a view and a context and run RxJava requests. The subscriptions
 * are collected so they can be cancelled together. subscribeStream runs each observable on the io
 * scheduler and delivers results on the Android main thread. fetchToken builds on it to store a
 * news access token. detachView has to be called when the view goes away, to null the view and
 * cancel pending requests.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.newslib.model.entity.AccessToken;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BasePresenter<V> {
    public V view;
    public Context context;

    public BasePresenter(V view, Context context) {
        this.context = context;
        attachView(view);
    }

    public void attachView(V view) {
        this.view = view;
    }

    //fragment销毁时,把view置空;取消订阅
    public void detachView() {
        this.view = null;
        releaseDisposables();
    }

    /**
     * Created by the first subscribeStream call and stays null until then; releaseDisposables
     * checks for that.
     */
    private CompositeDisposable disposables;

    public void subscribeStream(Observable observable, Observer observer) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }

        // The two-consumer subscribe never calls the observer's onSubscribe or onComplete. An
        // exception thrown from onNext is turned into an onError call on the same observer.
        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((s) -> {
                            try {
                                observer.onNext(s);
                            } catch (Exception e) {
                                observer.onError(e);
                            }
                        },
                        (t) -> observer.onError((Throwable) t)));
    }

    /** Requests a news token and stores it, then runs onStored; a failed request runs onFailed. */
    public void fetchToken(final Runnable onStored, final Runnable onFailed) {
        subscribeStream(NewsApiClient.getInstance(context).getApiService().getToken(
                context.getString(R.string.news_gettoken_default_st)), new ResultObserver<AccessToken>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(AccessToken token) {
                // Stored before onStored runs, so the callback can read the new token from
                // NewsConfig.
                NewsConfig.setToken(context, token.access_token, token.expire_time);
                onStored.run();
            }

            @Override
            public void onFailedResponse(com.welnodor.sdk.newslib.model.response.ResultResponse response) {
                // A response marked as failed takes the same path as a failed request and ends in
                // onFailed.
                onRequestFailed();
            }

            @Override
            public void onRequestFailed() {
                onFailed.run();
            }
        });
    }

    private void releaseDisposables() {
        if (disposables != null) {
            // clear disposes every held subscription but, unlike dispose, leaves the container
            // usable for later subscribeStream calls.
            disposables.clear();
        }
    }

}
