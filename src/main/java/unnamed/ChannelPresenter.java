/*
 * Loads the news region and the channel list through the news API and reports each outcome to the
 * view. Each callback checks view for null before using it. A failed request ends in showEmpty
 * through the shared ChannelObserver. A ret of 1001 or 1004 on the channel request triggers
 * requestToken instead of showing channels.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welnodor.sdk.newslib.model.response.ChannelResponse;

import java.util.Arrays;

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
                if (data == null) {
                    if (view != null) {
                        view.showEmpty();
                    }
                    return;
                }
                // Stored in NewsConfig first; a response without data stores nothing.
                NewsConfig.setLocation(context, data.getRegion(), data.getLanguage());
                if (view != null) {
                    view.onRefreshStart();
                }
            }
        });
    }

    /**
     * The lists the channel editor saved come before the server's. The server's ret 1001/1004 (bad
     * token) leads to a new token first.
     */
    public void loadChannels(Context context) {
        // A non-empty saved selection skips the network request entirely, even when view is null.
        // The unselected list is read from its own key only in this branch.
        String saved = NewsConfig.getConfigString(context, "selectedChannelJson");
        if (!TextUtils.isEmpty(saved)) {
            if (view != null) {
                Gson gson = new Gson();
                view.showSavedChannels(Arrays.asList(gson.fromJson(saved, String[].class)), Arrays.asList(
                        gson.fromJson(NewsConfig.getConfigString(context, "unselectChannelJson"), String[].class)));
            }
            return;
        }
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
                    // A response without data yields showChannels(null), so the view must accept a
                    // null list.
                    view.showChannels(response.getData() == null ? null : response.getData().getCategory());
                }
            }
        });
    }

    public void requestToken() {
        // The first runnable reports onRefreshEnd and the second showEmpty, matching ChannelView's
        // token-stored and failed cases.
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

    /**
     * An inner class, so each anonymous subclass reads the presenter's current view; callers
     * supply only onNext.
     */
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
