package unnamed;

import android.content.Context;

/**
 * Gets and stores the token that NewsManager needs before it can fetch news.
 */
public class NewsLocalFetcher extends BasePresenter<NewsLocalFetchListener> {

    public NewsLocalFetcher(NewsLocalFetchListener listener, Context context) {
        super(listener, context);
    }

    public void fetchLocal() {
        fetchToken(new Runnable() {
            @Override
            public void run() {
                view.onFallback();
            }
        }, new Runnable() {
            @Override
            public void run() {
                view.onFailure();
            }
        });
    }
}
