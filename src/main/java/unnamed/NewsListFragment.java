/*
 * Shows one channel's news in a pull-to-refresh list and fills it page by page through a
 * NewsFetcher presenter. Loading starts from loadData, onLoadMoreRequested or a pull refresh. When
 * no location region is stored, these ask the presenter for the region first; otherwise they
 * request the next page, and the results come back through showNews. showNews merges each page
 * into the shared newsList and uses loadCount to decide where placeholder ad items go. Ad views
 * are built in loadAd and kept in RecentViewStore's static state, whose cached views and enabled
 * flag decide whether a new ad is requested or a cached one is reused. initViews reads channelCode
 * and isVideoList, so initListeners must have set them first.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnodor.sdk.ads.natived.base.AmberNativeAd;
import com.welnodor.sdk.newslib.NewsManager;
import com.welnodor.sdk.newslib.model.entity.News;
import com.welnodor.sdk.newslib.ui.view.StateView;
import com.welnodor.sdk.newslib.uikit.TipView;
import com.welnodor.sdk.newslib.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.welnodor.sdk.newslib.uikit.refreshlayout.BGARefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新闻列表界面fragment
 */
public class NewsListFragment extends BasePresenterFragment implements
        BaseQuickAdapter.RequestLoadMoreListener, StateView.OnRetryClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, NewsListView {

    private static final String TAG2 = "doy";
    private BGARefreshLayout refreshLayout;
    private FrameLayout stateContainer;

    private PowerfulRecyclerView recyclerView;
    /**
     * Running total of vertical scroll distance, changed only by the scroll listener, which
     * reports it to scrollListener on every scroll event.
     */
    public int scrollOffset;
    private TipView tipView;

    protected BaseQuickAdapter adapter;
    private String adAppId;
    private String adPosId;

    public String channelCode;
    /**
     * Counts the pages merged by showNews since the fragment was created or last refreshed; its
     * value picks the ad placement rule for the next page.
     */
    private int loadCount = 0;
    /**
     * Stays true until the first ad from loadAd is inserted into the list; a pull refresh sets it
     * back to true so the next fresh ad is placed again.
     */
    public boolean adPending = true;
    public List<News> newsList;
    public PositionListener scrollListener;
    private boolean isVideoList;

    public NewsListFragment() {
        // The list is created once here, and the adapter built in initViews keeps this same list,
        // so later changes only need a notify call.
        newsList = new ArrayList<>();
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public NewsFetcher newPresenter() {
        // Passes the application context rather than the fragment's own, and needs the fragment to
        // be attached because getContext() is dereferenced.
        return new NewsFetcher(this, getContext().getApplicationContext());
    }

    @Override
    public View getStateTarget() {
        return stateContainer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    @Override
    public void initView(View rootView) {
        tipView = rootView.findViewById(R.id.tipview);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        stateContainer = rootView.findViewById(R.id.state_container);
        recyclerView = (PowerfulRecyclerView) rootView
                .findViewById(R.id.recyclerview);
        refreshLayout.setDelegate(this);
        // A grid with a span count of 1 lays the items out as a single-column list.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerView.setNestedScrollingEnabled(false);

        // 设置下拉刷新和上拉加载更多的风格
        RefreshViewHolder refreshViewHolder = new RefreshViewHolder(activity,
                false);
        // 设置整个加载更多控件的背景颜色资源 id
        refreshViewHolder.setBackgroundColorRes(R.color.white_sub);
        refreshViewHolder.setPullDownText(ResUtils.getString(context,
                R.string.pull_down_loadmore));
        refreshViewHolder.setRefreshingText(ResUtils.getString(context,
                R.string.loading_more));
        refreshViewHolder.setLoadingText(ResUtils.getString(context,
                R.string.loading));
        refreshLayout.setRefreshViewHolder(refreshViewHolder);

        refreshLayout.shouldHandleRecyclerViewLoadingMore(recyclerView);
        setupScrollListener();
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                if (scrollListener != null) {
                    scrollListener.onPageSelected(scrollOffset);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // Requires arguments to be set on the fragment; a missing "channelCode" leaves channelCode
        // null, and a missing "isVideoList" defaults to false.
        channelCode = getArguments().getString("channelCode");
        isVideoList = getArguments().getBoolean("isVideoList", false);

        // If either ad id is empty, loadAd skips the ad request entirely.
        adAppId = NewsConfig.getAdAppid(context);
        adPosId = NewsConfig.getAdUnitid(context);

        stateView.setOnRetryClickListener(this);
    }

    @Override
    public void initViews() {
        if (isVideoList) {
            // Video channels get the feed adapter, while all other channels get the multi-type
            // adapter keyed by channel code.
            adapter = new NewsFeedAdapter(newsList);
        } else {
            adapter = new NewsMultiAdapter(channelCode, newsList);
        }
        recyclerView.setAdapter(adapter);
        // 设置item的点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as an index into newsList, the list the
                // adapter was built on.
                News item = newsList.get(position);
                item.isViewed = true;
                if (WidgetRegistry.themeInfo != null) {
                    WidgetRegistry.themeInfo.onNewsSelected(channelCode, item);
                }
                NewsManager.getInstance().launchWebViewActivity(
                        NewsListFragment.this, item.article_url, item.title);
                // Redraws only the clicked row so that its new viewed state shows.
                NewsListFragment.this.adapter.notifyItemChanged(position); // 更新试图
            }
        });
        adapter.setEnableLoadMore(true);
        // 设置加载更多
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    public void setScrollListener(PositionListener listener) {
        scrollListener = listener;
    }

    private void loadAd() {
        // Requests a new ad when there is no cache, when fewer than 4 views are cached, or when
        // the enabled flag was set by an ad click; with 4 or more cached views and the flag clear,
        // no request is made.
        if (RecentViewStore.recentViews == null
                || RecentViewStore.recentViews.size() < 4
                || RecentViewStore.enabled) {
            if (RecentViewStore.enabled) {
                Log.d(TAG2, "重新请求广告: ");
            }
            if (!TextUtils.isEmpty(adAppId) && !TextUtils.isEmpty(adPosId)) {
                int layoutId = R.layout.native_admob_ad_layout;
                // Inflated against recyclerView for layout params only, without attaching it,
                // because the ad view is placed in the list later.
                final LinearLayout adContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.news_ad_container, recyclerView, false);
                NativeAdHolder nativeAdHolder = new NativeAdHolder(context, adAppId, adPosId,
                        new NativeViewConfig.ConfigBuilder(layoutId)
                                .withIconId(R.id.ad_app_icon)
                                .withCallToActionId(R.id.ad_call_to_action)
                                .withImageId(R.id.ad_image)
                                .withTitleId(R.id.ad_headline)
                                .withDescriptionId(R.id.ad_body)
                                .withAdvertiserId(R.id.ad_advertiser)
                                .build(),
                        new AdHolderListener() {
                            @Override
                            public void onAdRequest(AdHolder adHolder) {
                                // The ad callback can arrive after the fragment has left its
                                // activity, so it stops here before touching views or context.
                                if (!isAdded() || isDetached()) {
                                    return;
                                }

                                if (adHolder.hasNativeAd()) {
                                    AmberNativeAd nativeAd = adHolder.getNativeAd();
                                    View adView = nativeAd.createAdView(adContainer);
                                    TextView tvAdTitle = adView.findViewById(R.id.ad_headline);
                                    ImageView ivAdIcon = adView.findViewById(R.id.ad_app_icon);

                                    TextView tvAdAdvertiser = adView.findViewById(R.id.ad_advertiser);
                                    TextView tvAdBody = adView.findViewById(R.id.ad_body);

                                    tvAdAdvertiser.setTypeface(FontLoader.loadTypeface(context, "Roboto-Black.ttf"));
                                    tvAdBody.setTypeface(FontLoader.loadTypeface(context, "roboto-light.ttf"));

                                    nativeAd.renderAdView(adView);
                                    nativeAd.registerViews(adView, Arrays.asList(tvAdTitle,ivAdIcon));
                                    // Caches the rendered view so that later pages can show an ad
                                    // placeholder without a new request.
                                    RecentViewStore.addRecentView(new ViewSnapshot(adView));

                                    // Inserts a placeholder only for the first ad after creation
                                    // or refresh and never for a click-triggered re-request. With
                                    // 10 items the ad goes to index 3 as the fourth row; with 3
                                    // items it goes to index 2, just before the last item.
                                    if (adPending && !RecentViewStore.enabled) {
                                        adPending = false;
                                        if (newsList.size() >= 4) {
                                            insertAd(3);
                                        } else {
                                            insertAd(newsList.size() - 1);
                                        }
                                    }
                                    // The re-request has now been served, so the flag is cleared
                                    // and later pages fall back to reusing cached views.
                                    if (RecentViewStore.enabled)
                                        RecentViewStore.enabled = false;
                                } else if (adHolder.hasBanner()) {
                                    // A banner result replaces the container contents and adds no
                                    // placeholder to the list.
                                    adContainer.removeAllViews();
                                    adContainer.addView(adHolder.getBanner().getAdView());
                                }
                            }

                            @Override
                            public void onAdEvent(AdImpressionInfo adLoader) {
                                adLoader.render(adContainer);
                            }

                            @Override
                            public void onAdClicked(AdHolder adHolder) {
                                // Forces the next loadAd call to request a fresh ad even when 4
                                // views are already cached.
                                RecentViewStore.enabled = true;
                            }

                            @Override
                            public void onAdClosed(AdHolder adHolder) {

                            }

                            @Override
                            public void onAdLoaded(AdHolder adHolder) {

                            }

                            @Override
                            public void onError(String s) {

                            }

                            @Override
                            public void onAdImpression(AdHolder adHolder) {

                            }
                        }, null, 1003);
                nativeAdHolder.show();
            }
        }

    }

    /**
     * Adds an empty News flagged isAD at the given index, which must lie between 0 and the list
     * size, then redraws the whole list.
     */
    public void insertAd(int position) {
        News adNews = new News();
        adNews.isAD = true;
        newsList.add(position, adNews);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRetryClick() {
        loadData();
    }

    @Override
    public void loadData() {
        // Shows the loading state before either request, so the next callback must replace it with
        // content, empty or retry.
        stateView.showLoading();
        if (context != null && TextUtils.isEmpty(NewsConfig.getLocationRegion(context))) {
            ((NewsFetcher) presenter).loadRegion();
        } else if (presenter != null) {
            ((NewsFetcher) presenter).loadNextPage(channelCode); // 加载新闻
        }
    }

    @Override
    public void showErrorView() {
    }

    @Override
    public void showNews(List<News> newsList, String message, int cmd) {
        // For cmd 1004 or 1001, the result is ignored and presenter renewToken() is called instead.
        if (cmd == 1004 || cmd == 1001) {
            ((NewsFetcher) presenter).renewToken();
            return;
        }
        // Ends the adapter's load-more spinner before the result is handled.
        if (adapter.isLoading()) {
            adapter.loadMoreComplete();
        }
        // Covers four cases: both lists empty gives the empty state, an empty list with new items
        // shows content, existing items with an empty page end load-more (plus a toast during
        // refresh), and existing items with new items fall through to the merge.
        if (ListUtils.isNullOrEmpty(this.newsList)) {
            if (ListUtils.isNullOrEmpty(newsList)) {
                stateView.showEmpty();
                if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                    refreshLayout.endRefreshing();
                }
                return;
            } else {
                stateView.showContent();
            }
        } else if (ListUtils.isNullOrEmpty(newsList)) {
            adapter.loadMoreEnd();
            if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                refreshLayout.endRefreshing();
                ToastUtils.showToast(context, ResUtils.getString(context, R.string.no_new_data));
            }
            return;
        }
        // Drops only the first incoming item when its title is empty, so later sizes count the
        // page without it.
        if (TextUtils.isEmpty(newsList.get(0).title)) {
            newsList.remove(0);
        }


        // A refresh keeps the old items on screen until new ones arrive, and only then replaces
        // them.
        if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            refreshLayout.endRefreshing();
            this.newsList.clear();
        }
        this.newsList.addAll(this.newsList.size(), newsList);
        // First page: if exactly 4 views are cached and the page has at least 4 items, a
        // placeholder goes at index 3, and loadAd still runs. Odd pages only call loadAd, which
        // adds nothing unless adPending is true. Even pages after the first insert a placeholder
        // into the new page when any views are cached.
        if (loadCount == 0) {
            if (RecentViewStore.hasRecentViews()
                    && RecentViewStore.recentViews.size() == 4 && newsList.size() >= 4) {
                News adNews = new News();
                adNews.isAD = true;
                this.newsList.add(3, adNews);
            }
            loadAd();
        } else if (loadCount % 2 == 1) {
            loadAd();
        } else if (loadCount % 2 == 0 && RecentViewStore.hasRecentViews()) {
            News adNews = new News();
            adNews.isAD = true;
            if (newsList.size() >= 5) {
                // The placeholder lands at the fourth row of the new page: with 30 items after
                // appending a page of 10, it goes at 30 - 7 = 23, which is index 3 of the page
                // that starts at 20. A page of fewer than 5 puts it before the last item.
                this.newsList.add(this.newsList.size() - (newsList.size() - 3),
                        adNews);
            } else {
                this.newsList.add(this.newsList.size() - 1, adNews);
            }
        }
        adapter.notifyDataSetChanged();
        loadCount++;
        // Shows the server message in the tip bar after each merged page.
        tipView.show(message);
    }

    @Override
    public void showLoading() {
        // Used after a failed load: it shows the tip, offers retry when nothing is loaded, stops
        // the refresh spinner and marks load-more as failed.
        tipView.show();
        if (ListUtils.isNullOrEmpty(newsList)) {
            stateView.showRetry();
        }
        if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
            refreshLayout.endRefreshing();
        }
        if (adapter.isLoading()) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void hideLoading() {
        // Requests the next page of the current channel, which also arrives through showNews.
        if (presenter != null) {
            ((NewsFetcher) presenter).loadNextPage(channelCode);
        }
    }

    @Override
    public void showEmptyView() {
        stateView.showEmpty();
    }

    @Override
    public void showNoMore() {
        // Resets the API client, then calls presenter renewToken() if the token is missing or
        // invalid, or reloads the channel otherwise.
        NewsApiClient.reset(context);
        if (TextUtils.isEmpty(NewsConfig.getToken(context)) || !NewsTimeFormatter.isTokenValid(context)) {
            ((NewsFetcher) presenter).renewToken();
        } else {
            if (presenter != null) {
                ((NewsFetcher) presenter).loadNextPage(channelCode);
            }
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout layout) {
        // Paging is driven by the adapter's load-more listener set in initViews, not by the
        // refresh layout.
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        // Until a location region is stored, presenter loadRegion() is called instead of loading the
        // channel. loadData applies the same rule.
        if (context != null && TextUtils.isEmpty(NewsConfig.getLocationRegion(context))) {
            ((NewsFetcher) presenter).loadRegion();
        } else if (presenter != null) {
            ((NewsFetcher) presenter).loadNextPage(channelCode);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout layout) {
        // When offline, the tip is shown and the spinner stopped, and the list, loadCount and
        // adPending are left unchanged.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            tipView.show();
            if (refreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                refreshLayout.endRefreshing();
            }
            return;
        }
        // Resetting both values sends the refreshed first page through the loadCount 0 branch and
        // lets a newly loaded ad be inserted again.
        adPending = true;
        loadCount = 0;
        if (presenter != null) {
            ((NewsFetcher) presenter).loadNextPage(channelCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setAdListener(NewsClickListener listener) {
        // Stores the listener in a static registry field, so it is shared by every fragment that
        // reads WidgetRegistry.themeInfo, including the item click handler.
        WidgetRegistry.themeInfo = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
