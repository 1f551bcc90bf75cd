/*
 * Implements NewsManager by passing ad settings to NewsConfig, starting push through
 * NewsPushManager, and running the news fetch. getNews takes one of three routes: it asks for
 * location first when no region is stored, uses the local fetcher when the token is missing or no
 * longer valid, and otherwise fetches directly. Results reach the IGetNewsListener through a
 * NewsListView adapter, and error reports are posted to the main thread. The launch methods open
 * WebViewActivity with url and title extras and request code 1101.
 */
package com.welnodor.sdk.newslib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.welnodor.sdk.newslib.callback.IGetNewsListener;
import com.welnodor.sdk.newslib.model.entity.News;
import com.welnodor.sdk.newslib.ui.activity.WebViewActivity;

import java.util.List;

import androidx.fragment.app.Fragment;
import unnamed.BannerAdAdapter;
import unnamed.NewsApiClient;
import unnamed.NewsConfig;
import unnamed.NewsFetcher;
import unnamed.NewsListView;
import unnamed.NewsLocalFetchListener;
import unnamed.NewsLocalFetcher;
import unnamed.LocationRequester;
import unnamed.NewsTimeFormatter;
import unnamed.TwoStateListener;
import unnamed.WidgetRegistry;

@Keep
class NewsManagerImpl extends NewsManager {
    @Override
    public void initNewsSdk(Context context, boolean z) {
        // When the caller gives no count, -1 is passed, and it goes unchanged to
        // NewsPushManager.init.
        initNewsSdk(context, z, -1);
    }

    @Override
    public void initNewsSdk(Context context, boolean z, int i) {
        // Push is set up only when the flag is true. A false flag makes this call do nothing and
        // does not undo an earlier init.
        if (z) {
            NewsPushManager.getInstance().init(context, i);
        }
    }

    @Override
    public void setNativeAdId(Context context, String str, String str2) {
        // Both this setter and setBannerAdId write the same app id slot, so whichever runs last
        // decides the stored app id.
        NewsConfig.setAdAppid(context, str);
        NewsConfig.setAdUnitid(context, str2);
    }

    @Override
    public void setBannerAdId(Context context, String str, String str2) {
        NewsConfig.setAdAppid(context, str);
        NewsConfig.setAdBannerAdvertise(context, str2);
    }

    @Override
    public void setNewDetailBannerShow(Context context, boolean z, int i) {
        NewsConfig.setAdBannerAdvertiseStatus(context, z);
        NewsConfig.setAdBannerAdvertisePosition(context, i);
    }

    @Override
    public void setNewDetailBannerAdListener(BannerAdAdapter bannerAdAdapter) {
        // The adapter goes into a static field, so one adapter is shared across the process and a
        // later call replaces it.
        WidgetRegistry.themeLoader = bannerAdAdapter;
    }

    @Override
    public void getNews(final Context context, final IGetNewsListener iGetNewsListener, final int i) {
        // Turns the fetcher's view callbacks into listener calls. Only showNews reports success,
        // and showNoMore reports nothing.
        final NewsFetcher newsFetcher = new NewsFetcher(new NewsListView() {
            @Override
            public void hideLoading() {
                if (iGetNewsListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            iGetNewsListener.onGetNewsError();
                        }
                    });
                }
            }

            @Override
            public void showEmptyView() {
                if (iGetNewsListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            iGetNewsListener.onGetNewsError();
                        }
                    });
                }
            }

            @Override
            public void showErrorView() {
                if (iGetNewsListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            iGetNewsListener.onGetNewsError();
                        }
                    });
                }
            }

            @Override
            public void showLoading() {
                if (iGetNewsListener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            iGetNewsListener.onGetNewsError();
                        }
                    });
                }
            }

            @Override
            public void showNews(List<News> list, String str, int i2) {
                // Unlike the error paths, this is called without a main-thread post, so the
                // listener runs on the thread that NewsFetcher calls showNews from.
                IGetNewsListener iGetNewsListener2 = iGetNewsListener;
                if (iGetNewsListener2 != null) {
                    iGetNewsListener2.onGetNewsSuccess(list);
                }
            }

            @Override
            public void showNoMore() {
            }
        }, context);
        final NewsLocalFetcher newsLocalFetcher = new NewsLocalFetcher(new NewsLocalFetchListener() {
            @Override
            public void onFallback() {
                // When the local fetch falls back, the network fetch runs with the default string
                // resource and the caller's count.
                newsFetcher.fetch(context.getResources().getString(R.string.news_gettoken_default_st), i);
            }

            @Override
            public void onFailure() {
                IGetNewsListener iGetNewsListener2 = iGetNewsListener;
                if (iGetNewsListener2 != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            iGetNewsListener.onGetNewsError();
                        }
                    });
                }
            }
        }, context);
        // With no stored region, location is requested first. onShown then repeats the token check
        // from the branches below, and onHidden ends in an error.
        if (TextUtils.isEmpty(NewsConfig.getLocationRegion(context))) {
            LocationRequester.requestLocation(context, new TwoStateListener() {
                @Override
                public void onHidden() {
                    if (iGetNewsListener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                iGetNewsListener.onGetNewsError();
                            }
                        });
                    }
                }

                @Override
                public void onShown() {
                    // The API client is reset only in this location branch. The branches that
                    // already have a region do not reset it.
                    NewsApiClient.reset(context);
                    // Example: if the token is empty, or present but failing isTokenValid,
                    // fetchLocal runs. If the token is present and valid, the network fetch runs
                    // with count i.
                    if (TextUtils.isEmpty(NewsConfig.getToken(context)) || !NewsTimeFormatter.isTokenValid(context)) {
                        newsLocalFetcher.fetchLocal();
                    } else {
                        newsFetcher.fetch(context.getResources().getString(R.string.news_gettoken_default_st), i);
                    }
                }
            });
        } else if (TextUtils.isEmpty(NewsConfig.getToken(context)) || !NewsTimeFormatter.isTokenValid(context)) {
            newsLocalFetcher.fetchLocal();
        } else {
            newsFetcher.fetch(context.getResources().getString(R.string.news_gettoken_default_st), i);
        }
    }

    @Override
    public void getNews(Context context, IGetNewsListener iGetNewsListener) {
        // Uses a default count of 3 when the caller gives none.
        getNews(context, iGetNewsListener, 3);
    }

    @Override
    public void launchWebViewActivity(Fragment activityHost, String str, String str2) {
        // The intent is built from the fragment's context, so the fragment must be attached. The
        // result comes back to the fragment under request code 1101.
        Intent intent = new Intent(activityHost.getContext(), WebViewActivity.class);
        intent.putExtra("url", str);
        intent.putExtra("title", str2);
        activityHost.startActivityForResult(intent, 1101);
    }

    @Override
    public void launchWebViewActivity(Activity activity, String str, String str2) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", str);
        intent.putExtra("title", str2);
        activity.startActivityForResult(intent, 1101);
    }

    @Override
    public void launchWebViewActivity(Context context, String str, String str2) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", str);
        intent.putExtra("title", str2);
        // Only an Activity can receive a result, so other contexts start the page without request
        // code 1101.
        if (!(context instanceof Activity)) {
            // FLAG_ACTIVITY_NEW_TASK, needed when starting from a non-activity context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        ((Activity) context).startActivityForResult(intent, 1101);
    }
}
