/*
 * Binds a video row for view type 300: the play layout shows when has_video is true, and the first
 * cover image loads if there is one.
 */
package unnamed;

import com.chad.library.adapter.base.BaseViewHolder;
import android.widget.ImageView;

import com.welnodor.sdk.newslib.model.entity.News;

/**
 * 单图视频item
 */
public class VideoNewsItem extends BaseNewsItem {
    public VideoNewsItem(String channel) {
        super(channel);
    }
    

    @Override
    public int viewType() {
        return 300;
    }

    @Override
    public int layout() {
        return R.layout.list_item_news_video;
    }

    @Override
    public void bindContent(BaseViewHolder holder, News content) {
        if (content.has_video) {
            holder.setGone(R.id.play_layout, true);
            // has_video can be true while video_info is null, and the duration text is then not
            // set.
            if (content.video_info != null) {
                holder.setText(R.id.txtDuration, NewsTimeFormatter.formatDuration(content.video_info.video_duration));
            }
        } else {
            holder.setGone(R.id.play_layout, false);
        }
        if (content.cover_image_list != null && content.cover_image_list.size() > 0) {
            ImageLoadUtils.loadImage(mContext, content.cover_image_list.get(0).url,
                    (ImageView) holder.getView(R.id.imgCover));
        }
    }
}
