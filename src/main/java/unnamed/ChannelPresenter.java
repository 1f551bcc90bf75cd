package unnamed;

import android.content.Context;

import com.welnodor.sdk.newslib.model.response.ChannelResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ChannelPresenter extends BasePresenter<ChannelView> {

    public ChannelPresenter(ChannelView view, Context context) {
        super(view, context);
    }

    public void loadRegion() {
        subscribeStream(NewsApiClient.getInstance(context).getApiService().getChannels(), new ChannelObserver() {
            @Override
            public void onNext(Object o) {
                ChannelResponse.DataBean data = ((ChannelResponse) o).getData();
                NewsConfig.setLocation(context, data.getRegion(), data.getLanguage());
                if (view != null) {
                    view.onRefreshStart();
                }
            }
        });
    }

    /** The server's ret 1001/1004 (bad token) leads to a new token first. */
    public void loadChannels(Context context) {
        subscribeStream(NewsApiClient.getInstance(context).getApiService().getChannels(), new ChannelObserver() {
            @Override
            public void onNext(Object o) {
                ChannelResponse response = (ChannelResponse) o;
                if (view == null) {
                    return;
                }
                if (response.getRet() == 1001 || response.getRet() == 1004) {
                    requestToken();
                } else {
                    view.showChannels(response.getData() == null ? null : response.getData().getCategory());
                }
            }
        });
    }

    public void requestToken() {
        fetchToken(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onRefreshEnd();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showEmpty();
                }
            }
        });
    }

    private abstract class ChannelObserver implements Observer<Object> {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            if (view != null) {
                view.showEmpty();
            }
        }

        @Override
        public void onComplete() {
        }
    }
}
