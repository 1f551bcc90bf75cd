/*
 * Pull-to-refresh layout. onInterceptTouchEvent records the down Y and claims the gesture once a
 * downward move passes the touch slop while the content cannot scroll further up. onTouchEvent
 * then shows the header, sets PULL_DOWN or RELEASE_REFRESH by the holder's threshold, and on
 * release calls beginRefreshing or endRefreshing. setRefreshViewHolder must run after the content
 * child is added. Load-more runs separately, through a RecyclerView scroll listener.
 */
package com.welnodor.sdk.newslib.uikit.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.RefreshViewHolder;

/**
 * Pull-to-refresh container: a header from the RefreshViewHolder above one content view. Pulling
 * the content down from its top past the header's height starts refreshing and tells the
 * delegate; endRefreshing hides the header again. Reaching the end of the watched RecyclerView
 * asks the delegate to load more.
 */
public class BGARefreshLayout extends LinearLayout {
    private BGARefreshLayoutDelegate mDelegate;
    private RefreshViewHolder mRefreshViewHolder;
    private View mHeaderView;
    private View mContentView;
    /**
     * States go from IDLE to PULL_DOWN or RELEASE_REFRESH while dragging. A release past the
     * threshold, or a beginRefreshing call, moves to REFRESHING, and endRefreshing returns to
     * IDLE.
     */
    private RefreshStatus mCurrentRefreshStatus = RefreshStatus.IDLE;
    /**
     * -1 means no gesture is tracked; it is set on each down and reset on up or cancel.
     */
    private float mDownY = -1;
    /**
     * Smallest move, in pixels, that counts as a drag, taken from the system view configuration.
     */
    private final int mTouchSlop;

    public enum RefreshStatus {
        IDLE, PULL_DOWN, RELEASE_REFRESH, REFRESHING
    }

    /**
     * onBGARefreshLayoutBeginRefreshing is called from beginRefreshing after the status and header
     * are already set.
     */
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** true when a load is started and the layout should show it */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(RefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
        // A second call first removes the old header, so child 0 is the content again.
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        // Read before the header is added, so the content must already be the first child.
        mContentView = getChildAt(0);
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        // The header stays hidden until a pull or beginRefreshing shows it.
        mHeaderView.setVisibility(GONE);
        addView(mHeaderView, 0);
    }

    public RefreshStatus getCurrentRefreshStatus() {
        return mCurrentRefreshStatus;
    }

    /** Asks the delegate for more when the list is scrolled to its last item. */
    public void shouldHandleRecyclerViewLoadingMore(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // canScrollVertically(1) is false when the list cannot move further down, meaning
                // it is at its end. The check runs only when scrolling settles, so one stop at the
                // bottom gives one request, and none is made during a refresh.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)
                        && mCurrentRefreshStatus != RefreshStatus.REFRESHING && mDelegate != null) {
                    mDelegate.onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout.this);
                }
            }
        });
    }

    public void beginRefreshing() {
        // A call during a refresh returns here, so the delegate is told once per refresh.
        if (mCurrentRefreshStatus == RefreshStatus.REFRESHING) {
            return;
        }
        mCurrentRefreshStatus = RefreshStatus.REFRESHING;
        mRefreshViewHolder.changeToRefreshing();
        mHeaderView.setVisibility(VISIBLE);
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    public void endRefreshing() {
        // Called when loading ends, and also from onTouchEvent after a release short of the
        // threshold.
        mCurrentRefreshStatus = RefreshStatus.IDLE;
        mHeaderView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Every down is recorded even though the event still goes on to the children, so a
            // later move can be measured from it.
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mDownY >= 0 && mContentView != null
                && !mContentView.canScrollVertically(-1) && ev.getY() - mDownY > mTouchSlop
                && mCurrentRefreshStatus != RefreshStatus.REFRESHING) {
            // Returning true takes over the gesture: the child receives ACTION_CANCEL and further
            // events go to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no recorded down, or with a refresh in progress, the event gets the default
        // LinearLayout handling.
        if (mDownY < 0 || mCurrentRefreshStatus == RefreshStatus.REFRESHING) {
            return super.onTouchEvent(ev);
        }
        float distance = ev.getY() - mDownY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Dragging back above the start point hides the header again.
                mHeaderView.setVisibility(distance > 0 ? VISIBLE : GONE);
                // For example, with a threshold of 150 px, a 200 px drag gives RELEASE_REFRESH and
                // a 100 px drag gives PULL_DOWN.
                mCurrentRefreshStatus = distance > mRefreshViewHolder.getRefreshThreshold()
                        ? RefreshStatus.RELEASE_REFRESH : RefreshStatus.PULL_DOWN;
                // changeToPullDown is called in both states, so the holder is not told about the
                // release state separately.
                mRefreshViewHolder.changeToPullDown();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset first, so later events are not treated as part of this gesture until the
                // next down.
                mDownY = -1;
                if (mCurrentRefreshStatus == RefreshStatus.RELEASE_REFRESH) {
                    mCurrentRefreshStatus = RefreshStatus.IDLE;
                    beginRefreshing();
                } else {
                    endRefreshing();
                }
                return true;
            default:
                // Any other action is consumed, so the gesture stays with this layout.
                return true;
        }
    }
}
