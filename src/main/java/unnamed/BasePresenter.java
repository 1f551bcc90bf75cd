package unnamed;

import android.content.Context;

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

    private dtb disposables;

    /**
     * The container is created on the first subscription. An exception from observer.onNext goes
     * to observer.onError instead of escaping the subscribe callback.
     */
    public void subscribeStream(dsm observable, efr observer) {
        if (disposables == null) {
            disposables = new dtb();
        }

        disposables.a(observable
                .subscribeOn(edj.b())
                .observeOn(dsz.a())
                .subscribe((s) -> {
                            try {
                                observer.onNext(s);
                            } catch (Exception e) {
                                observer.onError(e);
                            }
                        },
                        (t) -> observer.onError((Throwable) t)));
    }

    /**
     * If nothing was ever subscribed, there is nothing to release.
     */
    private void releaseDisposables() {
        if (disposables != null) {
            disposables.b();
        }
    }

}
