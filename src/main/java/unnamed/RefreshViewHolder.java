/*
 * Builds a pull-to-refresh header as a single centered TextView and switches its text between a
 * pull prompt and a refreshing message. The view is created lazily in getRefreshHeaderView, using
 * the background color set up to that point. The two change methods only replace the text of that
 * view, so they need getRefreshHeaderView to have run first. Sizes are given in dp and converted
 * with the display density.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Header of BGARefreshLayout: one line of text telling to pull, or that it is refreshing.
 * loadingMoreEnabled is kept for the loading-more text.
 */
public class RefreshViewHolder {
    private final Context context;
    private final boolean loadingMoreEnabled;
    private TextView headerView;
    private int backgroundColorRes;
    private String pullDownText = "";
    /**
     * Both texts start empty, so the header shows nothing until a setter supplies text.
     */
    private String refreshingText = "";
    private String loadingText = "";

    public RefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        this.context = context;
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    public void setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
    }

    public void setPullDownText(String text) {
        pullDownText = text;
    }

    public void setRefreshingText(String text) {
        refreshingText = text;
    }

    public void setLoadingText(String text) {
        loadingText = text;
    }

    public View getRefreshHeaderView() {
        if (headerView == null) {
            headerView = new TextView(context);
            headerView.setGravity(Gravity.CENTER);
            // 14 dp of padding in pixels; e.g. at density 2.0 this is 28 px.
            int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
            headerView.setPadding(padding, padding, padding, padding);
            // A color set after the header is built is never applied, and 0 means no background.
            if (backgroundColorRes != 0) {
                headerView.setBackgroundColor(ResUtils.getColor(context, backgroundColorRes));
            }
        }
        return headerView;
    }

    /** Pull distance in pixels that starts a refresh. */
    public int getRefreshThreshold() {
        // 56 dp in pixels; e.g. at density 3.0 this is 168 px.
        return (int) (56 * context.getResources().getDisplayMetrics().density);
    }

    public void changeToPullDown() {
        headerView.setText(pullDownText);
    }

    public void changeToRefreshing() {
        headerView.setText(refreshingText);
    }
}
