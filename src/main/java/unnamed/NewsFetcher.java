/*
 * Loads news and channel data and reports each outcome to a NewsListView. Each request goes
 * through subscribeStream with one of two observers: SimpleObserver ignores subscribe and complete
 * events and answers errors with showLoading, and FeedObserver also passes each NewsResponse's
 * data, message and ret to showNews. loadNextPage keeps a running offset so that later calls ask
 * for later items, while fetch always starts at 0.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.newslib.model.response.ChannelResponse;
import com.welnodor.sdk.newslib.model.response.NewsResponse;

/**
 * Feed presenter: loadNextPage() loads the next page of a channel, renewToken() renews the
 * token, loadRegion() loads the region, fetch() loads one batch of the default stream.
 */
public class NewsFetcher extends BasePresenter<NewsListView> {
    /**
     * Items requested per loadNextPage call; the offset grows by what the server actually
     * returned, not by this number.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Starts at 0 and only ever grows, in loadNextPage; nothing in this class resets it.
     */
    private int offset;

    public NewsFetcher(NewsListView view, Context context) {
        super(view, context);
    }

    public void fetch(String st, int count) {
        subscribeStream(NewsApiClient.getInstance(context).getApiService().getNews(st, 0, count),
                new FeedObserver() {
                    // Only a plain fetch reports failure as showErrorView; the other requests keep
                    // SimpleObserver's showLoading.
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showErrorView();
                        }
                    }
                });
    }

    public void loadNextPage(String channelCode) {
        subscribeStream(NewsApiClient.getInstance(context).getApiService().getNews(channelCode, offset, PAGE_SIZE),
                new FeedObserver() {
                    @Override
                    public void onNext(Object o) {
                        NewsResponse response = (NewsResponse) o;
                        // The offset advances only for a successful response (ret 0) with data,
                        // and before the view sees the batch; e.g. offset 10 with 7 items returned
                        // gives 17 for the next call.
                        if (response.ret == 0 && response.data != null) {
                            offset += response.data.size();
                        }
                        super.onNext(o);
                    }
                });
    }

    public void renewToken() {
        // The first runnable hides the loading indicator and the second shows it; fetchToken
        // decides which outcome runs which.
        fetchToken(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showLoading();
                }
            }
        });
    }

    public void loadRegion() {
        subscribeStream(NewsApiClient.getInstance(context).getApiService().getChannels(), new SimpleObserver() {
            @Override
            public void onNext(Object o) {
                ChannelResponse.DataBean data = ((ChannelResponse) o).getData();
                // A response without data counts as a failure, which reaches the view as
                // showLoading.
                if (data == null) {
                    onError(null);
                    return;
                }
                NewsConfig.setLocation(context, data.getRegion(), data.getLanguage());
                if (view != null) {
                    view.showNoMore();
                }
            }
        });
    }

    private abstract class SimpleObserver implements io.reactivex.Observer<Object> {
        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            if (view != null) {
                view.showLoading();
            }
        }

        @Override
        public void onComplete() {
        }
    }

    private class FeedObserver extends SimpleObserver {
        @Override
        public void onNext(Object o) {
            NewsResponse response = (NewsResponse) o;
            if (view != null) {
                view.showNews(response.data, response.message, response.ret);
            }
        }
    }
}
