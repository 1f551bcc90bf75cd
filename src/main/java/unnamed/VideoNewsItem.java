package unnamed;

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
    public int a() {
        return 300;
    }

    @Override
    public int b() {
        return R.layout.list_item_news_video;
    }

    @Override
    public void bindContent(aeq holder, News content) {
        if (content.has_video) {
            holder.c(R.id.play_layout, true);
            // The duration is set only when video_info exists. Otherwise txtDuration keeps its
            // earlier text.
            if (content.video_info != null) {
                holder.a(R.id.txtDuration, TimeFormatter2.formatDuration(content.video_info.video_duration));
            }
        } else {
            holder.c(R.id.play_layout, false);
        }
        // With no cover images, nothing is loaded into imgCover.
        if (content.cover_image_list != null && content.cover_image_list.size() > 0) {
            ImageLoadUtils.loadImage(a, content.cover_image_list.get(0).url,
                    (ImageView) holder.c(R.id.imgCover));
        }
    }
}
