/*
 * Channel page of the news screen: a MagicIndicator tab strip over a ViewPager with one
 * NewsListFragment per selected channel. loadData asks ChannelPresenter for the location region, a
 * token or the channel list. The ChannelView methods such as showChannels rebuild the tab titles
 * and pages. selectedChannels and fragments stay index-aligned, and the edit dialog's
 * ItemMoveListener callbacks change both in step. When the dialog closes, the pager is refreshed
 * and both channel lists are saved as JSON in NewsConfig.
 */
package unnamed;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import com.google.gson.Gson;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welnodor.sdk.newslib.ui.view.StateView;
import com.welnodor.sdk.newslib.uikit.ColorFlipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 新闻频道页
 */
public class NewsChannelFragment extends BasePresenterFragment
        implements View.OnClickListener, StateView.OnRetryClickListener, ItemMoveListener, ChannelView {
    private MagicIndicator tabIndicator;
    private ImageView editButton;
    private PositionListener channelItemListener;
    public ViewPager viewPager;
    private TextView titleView;
    private ImageView bannerImage;

    /**
     * Tab titles; entry i names the page in fragments at index i, so every edit must change both
     * lists at the same index.
     */
    public List<String> selectedChannels = new ArrayList<>();
    /**
     * Channels not shown as tabs; the edit dialog moves entries between this list and
     * selectedChannels.
     */
    public List<String> unselectedChannels = new ArrayList<>();

    public NewsPagerAdapter channelPagerAdapter;
    private List<NewsListFragment> fragments = new ArrayList<>();

    public Gson gson = new Gson();
    /**
     * These hold color resource ids, not colors; they are resolved with getColor each time a title
     * or indicator is built.
     */
    public int normalColor = R.color.common_channel_text;
    public int selectedColor = R.color.common_feed;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The application context keeps the presenter from holding on to the activity.
     */
    public ChannelPresenter newPresenter() {
        return new ChannelPresenter(this, getContext().getApplicationContext());
    }


    @Override
    public void initListeners() {
        stateView.setOnRetryClickListener(this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initView(View v) {
        super.initView(v);
        bannerImage = v.findViewById(R.id.btnEditChannel);
        viewPager = v.findViewById(R.id.view_pager);
        editButton = v.findViewById(R.id.btnEditChannel);
        editButton.setOnClickListener(this);
        tabIndicator = v.findViewById(R.id.magic_indicator);
        titleView = v.findViewById(R.id.tv_app_title);
        titleView.setTypeface(FontLoader.loadTypeface(context, "roboto_light.ttf"));
    }

    /**
     * Appends rather than replaces, so callers clear selectedChannels first. Example: codes
     * ["video", "sports"] add a single title, capitalizeFirst("sports"). Skipping "video" here and
     * in createFragments keeps titles and pages the same length.
     */
    private void addChannels(List<String> channels) {
        List<String> tmpChannels = new ArrayList<>();
        for (String channel : channels) {
            if (!channel.equals("video")) {
                if (channel.equals(context.getString(R.string.religion))) {
                    tmpChannels.add(context.getString(R.string.entertainment));
                } else {
                    tmpChannels.add(CategoryNames.capitalizeFirst(channel));
                }
            }
        }
        selectedChannels.addAll(tmpChannels);
    }

    /**
     * Each page gets the raw channel code as its "channelCode" argument, not the display title.
     * The ad listener is attached only if setChannelListener ran before this.
     */
    private void createFragments(List<String> channels) {
        for (String channel : channels) {
            if (!channel.equals("video")) {
                NewsListFragment newsFragment = new NewsListFragment();
                if (channelListener != null) {
                    newsFragment.setAdListener(channelListener);
                }
                newsFragment.setScrollListener(channelItemListener);
                Bundle bundle = new Bundle();
                bundle.putString("channelCode", channel);
                bundle.putBoolean("isVideoList", false);
                newsFragment.setArguments(bundle);

                fragments.add(newsFragment);
            }
        }
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return selectedChannels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setTypeface(FontLoader.loadTypeface(NewsChannelFragment.this.context, "roboto_medium.ttf"));
                simplePagerTitleView.setText(CategoryNames.getCategoryName(NewsChannelFragment.this.context, selectedChannels.get(index)));
                simplePagerTitleView.setTextSize(17);

                simplePagerTitleView.setNormalColor(context.getResources().getColor(normalColor));
                simplePagerTitleView.setSelectedColor(context.getResources().getColor(selectedColor));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each title keeps its own index, so a tap moves the pager to the page at
                        // that position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 10dp width. The 3dp radius is half the
                // 6dp height, so both ends are fully round.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 6));
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));

                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(selectedColor));
                return indicator;
            }
        });

        tabIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    /**
     * Only fragments created afterwards by createFragments receive this listener.
     */
    public void setChannelListener(NewsClickListener channelListener) {
        this.channelListener = channelListener;
    }

    private NewsClickListener channelListener;

    @Override
    public void loadData() {
        // Returns early once onDestroy has nulled context, for example on a late retry tap.
        if (context == null) return;
        stateView.showLoading();
        // The region is fetched first when none is stored. With a non-empty, still valid token the
        // channels load directly; otherwise a new token is requested.
        if (TextUtils.isEmpty(NewsConfig.getLocationRegion(context))) {
            ((ChannelPresenter) presenter).loadRegion();
        } else if (!TextUtils.isEmpty(NewsConfig.getToken(context)) && NewsTimeFormatter.isTokenValid(context)) {
            ((ChannelPresenter) presenter).loadChannels(context);
        } else {
            ((ChannelPresenter) presenter).requestToken();
        }
    }

    @Override
    public void onRetryClick() {
        loadData();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // The title and its page move together. Example: [A, B, C] from 0 to 2 gives [B, C, A].
        moveItem(selectedChannels, fromPosition, toPosition);
        moveItem(fragments, fromPosition, toPosition);
    }

    @Override
    public void onItemSwapped(int fromPosition, int toPosition) {
        // The channel leaves unselectedChannels and joins the tabs at toPosition with a new page.
        // Only the code "video" makes that page a video list, and the raw code is stored as the
        // title here.
        String selectedChannel = unselectedChannels.remove(fromPosition);
        selectedChannels.add(toPosition, selectedChannel);
        NewsListFragment newsFragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString("channelCode", selectedChannel);
        boolean isVideoList = selectedChannel.equals("video");
        args.putBoolean("isVideoList", isVideoList);
        newsFragment.setArguments(args);

        fragments.add(toPosition, newsFragment);
    }

    @Override
    public void onItemChanged(int fromPosition, int toPosition) {
        // The reverse of onItemSwapped: the channel returns to unselectedChannels at toPosition
        // and its page is dropped.
        unselectedChannels.add(toPosition, selectedChannels.remove(fromPosition));
        fragments.remove(fromPosition);
    }

    private void moveItem(List list, int from, int to) {
        Object item = list.get(from);
        // Removing first means the insert goes into the shorter list, so the item ends at index
        // to. Example: from 2 to 0 on [A, B, C] gives [C, A, B].
        list.remove(from);
        list.add(to, item);
    }


    @Override
    public void showChannels(List<String> channelListResult) {
        // showContent runs before the check, so an empty result replaces the loading view with the
        // empty view.
        stateView.showContent();
        if (ListUtils.isNullOrEmpty(channelListResult)) {
            stateView.showEmpty();
            return;
        }
        // Both lists are rebuilt from scratch, while unselectedChannels is left as it is.
        selectedChannels.clear();
        fragments.clear();
        addChannels(channelListResult);
        createFragments(channelListResult);
        channelPagerAdapter = new NewsPagerAdapter(fragments, selectedChannels, getChildFragmentManager());
        viewPager.setAdapter(channelPagerAdapter);
        // A limit equal to the page count keeps every channel page alive instead of destroying it
        // when scrolled away.
        viewPager.setOffscreenPageLimit(selectedChannels.size());
        initIndicator();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void showSavedChannels(List<String> selected, List<String> unselected) {
        // Replaced before showChannels, so the saved unselected list is in place when the tabs are
        // built.
        unselectedChannels.clear();
        unselectedChannels.addAll(unselected);
        showChannels(selected);
    }

    @Override
    public void showEmpty() {
        // Shows the retry view, whose button leads back to loadData through onRetryClick.
        stateView.showRetry();
    }

    @Override
    public void onRefreshStart() {
        // Resets the API client before reloading; onRefreshEnd reloads without the reset.
        NewsApiClient.reset(context);
        loadNews();
    }

    @Override
    public void onRefreshEnd() {
        loadNews();
    }

    @Override
    public void showLoadMoreStart() {
        ((ChannelPresenter) presenter).loadChannels(getContext());
    }

    @Override
    public void showLoadMoreEnd() {
        stateView.showEmpty();
    }

    private void loadNews() {
        // Same token test as loadData, but without the region step or the loading view.
        if (!TextUtils.isEmpty(NewsConfig.getToken(context)) && NewsTimeFormatter.isTokenValid(context)) {
            ((ChannelPresenter) presenter).loadChannels(getContext());
        } else {
            ((ChannelPresenter) presenter).requestToken();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnEditChannel) {
            // The dialog gets the live lists, and its ItemMoveListener calls change them while it
            // is open.
            ChannelEditDialog channelDialog = ChannelEditDialog.newInstance(selectedChannels, unselectedChannels);
            channelDialog.setItemMoveListener(this);
            channelDialog.show(getChildFragmentManager(), "CHANNEL");
            channelDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (channelPagerAdapter != null) {
                        channelPagerAdapter.notifyDataSetChanged();
                    }
                    viewPager.setOffscreenPageLimit(selectedChannels.size());


                    // Both lists are saved as JSON arrays under these keys every time the dialog
                    // closes, whether or not anything changed.
                    NewsConfig.setConfigString(context, "selectedChannelJson", gson.toJson(selectedChannels));
                    NewsConfig.setConfigString(context, "unselectChannelJson", gson.toJson(unselectedChannels));
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_news_channel;
    }
}
