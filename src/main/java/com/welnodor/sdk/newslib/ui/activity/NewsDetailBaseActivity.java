/*
 * Base screen that shows a news detail header above a paged comment list and lets the user flip
 * between the two. initData reads the item from intent extras and asks NewsDetailPresenter for the
 * detail and the first comment page. Results come back through the NewsDetailView callbacks
 * showComments, showError and showNewsDetail, the last of which is left to subclasses. setupViews
 * builds commentAdapter over the shared comments list with headerView as its header, so it must
 * run before any comment result arrives.
 */
package com.welnodor.sdk.newslib.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnodor.sdk.newslib.R;
import com.welnodor.sdk.newslib.model.entity.CommentData;
import com.welnodor.sdk.newslib.model.response.CommentResponse;
import com.welnodor.sdk.newslib.ui.base.BaseActivity;
import com.welnodor.sdk.newslib.ui.view.NewsDetailHeaderView;
import com.welnodor.sdk.newslib.ui.view.StateView;
import com.welnodor.sdk.newslib.uikit.powerfulrecyclerview.PowerfulRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BasePresenter;
import unnamed.CommentAdapter;
import unnamed.NewsDetailPresenter;
import unnamed.ListUtils;
import unnamed.NewsDetailView;

public abstract class NewsDetailBaseActivity extends BaseActivity
        implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, NewsDetailView {

    /**
     * Keeps only the most recent page received, because each call to showComments overwrites it.
     */
    protected CommentResponse commentResponse;
    protected int position;
    protected FrameLayout toggleContainer;
    protected FrameLayout stateContainer;
    protected PowerfulRecyclerView recyclerView;
    protected TextView commentCountView;
    protected NewsDetailHeaderView headerView;
    protected String channelCode;
    /**
     * The adapter renders this same list, so new pages are appended here and then announced with
     * notifyDataSetChanged; the list's size also sets the next page number.
     */
    private List<CommentData> comments = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private String detailUrl;
    private String groupId;
    private String itemId;

    @Override
    public BasePresenter providePresenter() {
        return createPresenter();
    }

    public abstract int getLayoutId();

    /**
     * Overridable factory; the class casts presenter to NewsDetailPresenter throughout, so any
     * override must keep that type.
     */
    public NewsDetailPresenter createPresenter() {
        return new NewsDetailPresenter(this, context);
    }

    @Override
    public int getLayoutResId() {
        return getLayoutId();
    }

    @Override
    public void initViews() {
        toggleContainer = findViewById(R.id.fl_toggle_container);
        stateContainer = findViewById(R.id.fl_state_container);
        recyclerView = findViewById(R.id.rv_detail);
        commentCountView = findViewById(R.id.tv_count);
        stateView = StateView.inject(stateContainer);
        stateView.setLoadingResource(R.layout.activity_news_detail_loading_item);
        stateView.setRetryResource(R.layout.activity_news_detail_error_item);
        toggleContainer.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        channelCode = intent.getStringExtra("channelCode");
        position = intent.getIntExtra("position", 0);
        detailUrl = intent.getStringExtra("detailUrl");
        groupId = intent.getStringExtra("groupId");
        itemId = intent.getStringExtra("itemId");
        // replace drops every letter i, not only a leading one, so both i123 and i12i3 become 123.
        itemId = itemId.replace("i", "");
        //加载新闻详情
        ((NewsDetailPresenter) presenter).loadNewsDetail(detailUrl);
        //加载评论列表
        loadComments();
    }

    //加载评论
    public void loadComments() {
        // The loading state stays until showRetry runs on error or a subclass calls showContent;
        // this path always asks for page 1.
        stateView.showLoading();
        //评论模块
        ((NewsDetailPresenter) presenter).loadComments(groupId, itemId, 1);
    }

    //设置adapter
    @Override
    public void setupViews() {
        commentAdapter = new CommentAdapter(this, R.layout.fragment_comment_item, comments);
        recyclerView.setAdapter(commentAdapter);

        headerView = new NewsDetailHeaderView(this);
        // The header takes adapter position 0 and comments start at 1, which the toggle in onClick
        // relies on.
        commentAdapter.addHeaderView(headerView);

        commentAdapter.setEnableLoadMore(true);
        commentAdapter.setOnLoadMoreListener(this, recyclerView);
        commentAdapter.setEmptyView(R.layout.adapter_no_more_text_layout);
        // With no comments, the empty view is shown together with the header instead of replacing
        // it.
        commentAdapter.setHeaderAndEmpty(true);
        //设置错误文案点击事件
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry loads the detail again and requests the first comment page.
                ((NewsDetailPresenter) presenter).loadNewsDetail(detailUrl);
                loadComments();
            }
        });
    }

    @Override
    public void showComments(CommentResponse response) {
        commentResponse = response;
        // A null or empty page ends load-more and leaves both the count view and the comment list
        // untouched.
        if (ListUtils.isNullOrEmpty(response.data)) {
            commentAdapter.loadMoreEnd();
        } else {
            // The count is shown only when it is positive, and nothing here hides it again.
            if (response.total_number > 0) {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(String.valueOf(response.total_number));
            }
            comments.addAll(response.data);
            commentAdapter.notifyDataSetChanged();
            // If has_more is false, load-more requests stop; if it is true, they are re-armed for
            // the next time the user scrolls to the end.
            if (!response.has_more) {
                commentAdapter.loadMoreEnd();
            } else {
                commentAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void showError() {
        stateView.showRetry();
    }

    @Override
    public void onLoadMoreRequested() {
        ((NewsDetailPresenter) presenter).loadComments(groupId, itemId, comments.size() / 20 + 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_toggle_container) {
            //点击评论按钮，在详情与评论之间切换
            RecyclerView.LayoutManager layoutManager =
                    recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linear =
                        (LinearLayoutManager) layoutManager;
                int first = linear.findFirstVisibleItemPosition();
                int last = linear.findLastVisibleItemPosition();
                // When the first and last visible positions are both 0, only the header is on
                // screen, so it jumps to the first comment; from anywhere else it goes back to the
                // header.
                if (first == 0 && last == 0) {
                    recyclerView.scrollToPosition(1);
                } else {
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }
}
