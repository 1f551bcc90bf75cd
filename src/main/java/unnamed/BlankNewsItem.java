/*
 * Row provider for view type 100 with the blank layout; its bindContent is empty, so only the
 * shared binding applies.
 */
package unnamed;

import com.chad.library.adapter.base.BaseViewHolder;
import com.welnodor.sdk.newslib.model.entity.News;

public class BlankNewsItem extends BaseNewsItem {
    public BlankNewsItem(String channel) {
        super(channel);
    }

    @Override
    public int viewType() {
        return 100;
    }

    @Override
    public int layout() {
        return R.layout.list_item_news_blank;
    }

    @Override
    public void bindContent(BaseViewHolder holder, News content) {

    }
}
