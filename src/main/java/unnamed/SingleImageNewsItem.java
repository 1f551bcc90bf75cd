/*
 * Binds a single-cover row for view type 200 with a play icon and info text. Video items show
 * their duration and the first cover URL as is. Other items show a photo count unless there is
 * exactly one cover. They load the first cover with "list/300x196" in its URL replaced by "large".
 */
package unnamed;

import com.chad.library.adapter.base.BaseViewHolder;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.newslib.model.entity.News;

/**
 * 单图新闻item
 */
public class SingleImageNewsItem extends BaseNewsItem {
    public SingleImageNewsItem(String channel) {
        super(channel);
    }

    @Override
    public void bindContent(BaseViewHolder holder, News content) {
        TextView txtInfo = holder.getView(R.id.txt_image_info);
        if (content.has_video) {
            // Video items need video_info here.
            holder.setGone(R.id.img_play_icon, true);
            txtInfo.setCompoundDrawables(null, null, null, null);
            holder.setText(R.id.txt_image_info, NewsTimeFormatter.formatDuration(content.video_info.video_duration));

            if (content.cover_image_list != null && !content.cover_image_list.isEmpty()) {
                ImageLoadUtils.loadImage(mContext, content.cover_image_list.get(0).url, (ImageView) holder.getView(R.id.imgCover));
            }
        } else {
            // setGone takes a visible flag, so the play icon shows only in the video branch.
            holder.setGone(R.id.img_play_icon, false);

            // With exactly one cover, the info text and its icon are left as they are.
            if (content.cover_image_list != null && content.cover_image_list.size() == 1) {
            } else {
                txtInfo.setCompoundDrawables(null, null, null, null);
                txtInfo.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.mipmap.news_ic_photos), null, null, null);

                // The count is put in front of the photos string: three covers give "3" followed
                // by it, and a null list gives "0".
                holder.setText(R.id.txt_image_info,
                        (content.cover_image_list == null ? 0 : content.cover_image_list.size())
                                + ResUtils.getString(mContext, R.string.photos));
            }
            if (content.cover_image_list != null && !content.cover_image_list.isEmpty()) {
                // URLs without that segment load unchanged.
                ImageLoadUtils.loadImage(mContext,
                        content.cover_image_list.get(0).url.replace("list/300x196", "large"),
                        (ImageView) holder.getView(R.id.imgCover));
            }
        }
    }
    

    @Override
    public int viewType() {
        return 200;
    }

    @Override
    public int layout() {
        return R.layout.list_item_news_single_image;
    }
}
