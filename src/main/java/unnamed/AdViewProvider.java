/*
 * Shows ad rows in a news list by moving one of the ad views already held in
 * RecentViewStore.recentViews into the row's LinearLayout. An item that has a stored adPosition
 * gets that view again. Otherwise the shared RecentViewStore.pendingCount cursor advances through
 * the list, and the chosen index is written back to the item.
 */
package unnamed;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.BaseViewHolder;
import android.view.View;
import android.widget.LinearLayout;

import com.welnodor.sdk.newslib.model.entity.News;

import java.util.List;

public class AdViewProvider extends BaseItemProvider<News, BaseViewHolder> {

    private boolean fullWidth;

    public AdViewProvider(boolean widthFull) {
        fullWidth = widthFull;
    }

    @Override
    public int viewType() {
        // Must equal the type that NewsFeedAdapter and NewsMultiAdapter return for items with isAD
        // set.
        return 500;
    }

    @Override
    public int layout() {
        return fullWidth ? R.layout.news_adv_full : R.layout.news_adv_half;
    }

    @Override
    public void convert(BaseViewHolder helper, News item, int position) {
        List<ViewSnapshot> views = RecentViewStore.recentViews;
        if(views == null || views.size() == 0) {
            return;
        }
        // Only stored indices from 1 to size - 1 are reused; an item whose adPosition is 0 goes
        // through the rotation below.
        if(item.adPosition > 0 && item.adPosition < views.size()) {
            View view = RecentViewStore.recentViews.get(item.adPosition).view;
            // A View can have only one parent, so it is detached from the row that showed it
            // before.
            if(view.getParent() != null) {
                ((LinearLayout) view.getParent()).removeAllViews();
            }
            ((LinearLayout)helper.convertView).removeAllViews();
            ((LinearLayout)helper.convertView).addView(view);
        } else if(RecentViewStore.pendingCount < views.size()){
            // rotate through the loaded ad views
            int index;
            // Wraps around: with 3 views, a cursor of 2 gives index 0 and resets the cursor, and a
            // cursor of 0 gives 1.
            if(RecentViewStore.pendingCount == (views.size() - 1)) {
                index = 0;
                RecentViewStore.pendingCount = 0;
            } else {
                index = ++RecentViewStore.pendingCount;
            }
            ViewSnapshot struct = RecentViewStore.recentViews.get(index);
            View view = struct.view;
            item.adPosition = index;
            if(view.getParent() != null) {
                ((LinearLayout) view.getParent()).removeAllViews();
            }
            ((LinearLayout)helper.convertView).removeAllViews();
            ((LinearLayout) helper.convertView).addView(view);
        }
    }
}
