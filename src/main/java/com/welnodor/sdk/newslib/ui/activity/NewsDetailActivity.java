/*
 * Concrete news detail screen: it supplies the layout, adds the author's avatar and name, and
 * shows a back-to-top bar once the list has scrolled past the header content. initViews and
 * setupViews call the base versions first, so headerView, recyclerView and stateView exist before
 * this class uses them.
 */
package com.welnodor.sdk.newslib.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.newslib.R;
import com.welnodor.sdk.newslib.model.entity.NewsDetail;
import com.welnodor.sdk.newslib.ui.view.NewsDetailHeaderView;

import unnamed.ImageLoadUtils;
import unnamed.ResUtils;
import unnamed.DisplayUtils;

public class NewsDetailActivity extends NewsDetailBaseActivity {

    public LinearLayout backToTopView;
    private ImageView avatarView;
    private TextView nameView;

    @Override
    public void initViews() {
        super.initViews();
        backToTopView = findViewById(R.id.ll_back_top);
        avatarView = findViewById(R.id.avatar);
        nameView = findViewById(R.id.tv_name);
        //设置状态栏颜色
        DisplayUtils.setStatusBarColor(this, ResUtils.getColor(context,R.color.detail_status_bar));
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // The header content's bottom edge is read once here and reused by the listener, so later
        // changes in header height are not picked up.
        final int bottom = headerView.contentView.getBottom();
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //滑动监听
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                final View firstVisibleChild = layoutManager.findViewByPosition(firstVisibleItem);
                // Estimates the scrolled distance by assuming every row above has the first
                // visible row's height: row 2, height 300, top -50 gives 2*300+50 = 650, so the
                // bar shows when bottom is below 650. The estimate is recomputed only when the
                // scroll state changes, not on every scrolled pixel.
                int viewHeight = firstVisibleItem * firstVisibleChild.getHeight() - firstVisibleChild.getTop();
                //回到顶部
                backToTopView.setVisibility(viewHeight > bottom ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void showNewsDetail(NewsDetail detail) {
        headerView.setDetail(detail, new NewsDetailHeaderView.OnLoadListener() {
            @Override
            public void onLoaded() {
                // The loading state gives way to content only after the header reports that it has
                // finished loading.
                stateView.showContent();
            }
        });

        backToTopView.setVisibility(View.GONE);

        if (detail.media_user != null) {
            ImageLoadUtils.loadCircleImage(this, detail.media_user.avatar_url, avatarView);
            nameView.setText(detail.media_user.screen_name);
        }
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail;
    }
}
