package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.welnodor.sdk.newslib.model.entity.News;

import java.util.List;

public class AdViewProvider extends ItemProvider<News, ItemViewHolder> {

    private boolean fullWidth;

    public AdViewProvider(boolean widthFull) {
        fullWidth = widthFull;
    }

    @Override
    public int getItemViewType() {
        return 500;
    }

    @Override
    public int getLayoutId() {
        return fullWidth ? R.layout.news_adv_full : R.layout.news_adv_half;
    }

    @Override
    public void convert(ItemViewHolder helper, News item, int position) {
        // An empty shared ad list leaves the container untouched.
        List<ADViewStruct> views = RecentViewStore.recentViews;
        if(views == null || views.size() == 0) {
            return;
        }
        // A stored adPosition rebinds the same ad. 0 is not accepted here, so an item given index
        // 0 rotates again.
        if(item.adPosition > 0 && item.adPosition < views.size()) {
            // A View can have only one parent, so the ad is detached from its previous container
            // before it is added.
            View view = RecentViewStore.recentViews.get(item.adPosition).adView;
            if(view.getParent() != null) {
                ((LinearLayout) view.getParent()).removeAllViews();
            }
            ((LinearLayout)helper.container).removeAllViews();
            ((LinearLayout)helper.container).addView(view);
        } else if(RecentViewStore.pendingCount < views.size()){
            // rotate through the loaded ad views
            int index;
            // Rotates through the loaded ads, e.g. with 3 views pendingCount goes 0, 1, 2, 0. A
            // count at or past the size binds nothing.
            if(RecentViewStore.pendingCount == (views.size() - 1)) {
                index = 0;
                RecentViewStore.pendingCount = 0;
            } else {
                index = ++RecentViewStore.pendingCount;
            }
            ADViewStruct struct = RecentViewStore.recentViews.get(index);
            View view = struct.adView;
            item.adPosition = index;
            if(view.getParent() != null) {
                ((LinearLayout) view.getParent()).removeAllViews();
            }
            ((LinearLayout)helper.container).removeAllViews();
            ((LinearLayout) helper.container).addView(view);
        }
    }
}
