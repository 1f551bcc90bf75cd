/*
 * Binds a three-image row for view type 400 by loading the first three entries of cover_image_list
 * into img1, img2 and img3.
 */
package unnamed;

import com.chad.library.adapter.base.BaseViewHolder;
import android.widget.ImageView;

import com.welnodor.sdk.newslib.model.entity.News;

/**
 * 三图新闻item
 */
public class ThreeImageNewsItem extends BaseNewsItem {
    public ThreeImageNewsItem(String channel) {
        super(channel);
    }
    

    @Override
    public int viewType() {
        return 400;
    }

    @Override
    public int layout() {
        return R.layout.list_item_news_three_image;
    }

    @Override
    public void bindContent(BaseViewHolder holder, News content) {
        // cover_image_list must be non-null and hold at least three entries. A shorter list throws
        // IndexOutOfBoundsException before the later images load.
        ImageLoadUtils.loadImage(mContext, content.cover_image_list.get(0).url,
                (ImageView) holder.getView(R.id.img1));
        ImageLoadUtils.loadImage(mContext, content.cover_image_list.get(1).url,
                (ImageView) holder.getView(R.id.img2));
        ImageLoadUtils.loadImage(mContext, content.cover_image_list.get(2).url,
                (ImageView) holder.getView(R.id.img3));
    }
}
