package unnamed;

import android.content.Context;

import com.welnodor.sdk.newslib.R;
import com.welnodor.sdk.newslib.model.entity.AccessToken;

import io.reactivex.disposables.Disposable;

/**
 * Gets and stores the token that NewsManager needs before it can fetch news.
 */
public class NewsLocalFetcher extends BasePresenter<NewsLocalFetchListener> {

    public NewsLocalFetcher(NewsLocalFetchListener listener, Context context) {
        super(listener, context);
    }

    public void fetchLocal() {
        subscribeStream(NewsApiClient.getInstance(context).getApiService().getToken(
                context.getString(R.string.news_gettoken_default_st)), new ResultObserver<AccessToken>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(AccessToken token) {
                NewsConfig.setToken(context, token.access_token, token.expire_time);
                view.onFallback();
            }

            @Override
            public void onFailedResponse(com.welnodor.sdk.newslib.model.response.ResultResponse response) {
                view.onFailure();
            }

            @Override
            public void onRequestFailed() {
                view.onFailure();
            }
        });
    }
}
