/*
 * Binds a publisher row for view type 600: title, avatar, publisher name, an optional duration,
 * comment count and background cover. It extends BaseItemProvider directly, so none of
 * BaseNewsItem's shared binding applies (source, relative time, viewed color, ad meta).
 */
package unnamed;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.BaseViewHolder;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.newslib.model.entity.News;

public class UserNewsItem extends BaseItemProvider<News, BaseViewHolder> {
    @Override
    public int viewType() {
        return 600;
    }

    @Override
    public int layout() {
        return R.layout.list_item_news_user;
    }

    @Override
    public void convert(BaseViewHolder holder, News item, int position) {
        if (TextUtils.isEmpty(item.title)) {
            holder.setText(R.id.txtTitle, "");
        }
        // The follower count argument is the literal "0", so every row shows the same count.
        holder.setGone(R.id.user_top_layout, true)
                .setText(R.id.txtTitle, item.title)
                .setText(R.id.txtTopTitle, String.format(ResUtils.getString(mContext, R.string.follower_count), 0 + ""));

        TextView txtTitle = holder.getView(R.id.txtTitle);
        txtTitle.setTypeface(FontLoader.loadTypeface(mContext, "Roboto-Black.ttf"));

        // user_info must be non-null here and for txtSource below.
        ImageLoadUtils.loadCircleImage(mContext, item.user_info.avatar_url, (ImageView) holder.getView(R.id.imgPortrait));

        // The play layout depends on whether video_info is present, not on the has_video flag the
        // other rows use.
        if (item.video_info != null) {
            holder.setGone(R.id.play_layout, true);
            holder.setText(R.id.txtDuration, NewsTimeFormatter.formatDuration(item.video_info.video_duration));
        } else {
            holder.setGone(R.id.play_layout, false);
        }

        //发布者名称
        holder.setText(R.id.txtSource, item.user_info.name);
        if (item.statistics_info != null) {
            holder.setText(R.id.txtComments, String.valueOf(item.statistics_info.getComment_count()));
        }
        // The background loads only when there is at least one cover image, using the background
        // color as the placeholder.
        if (item.cover_image_list != null && !item.cover_image_list.isEmpty()) {
            ImageLoadUtils.loadImageWithPlaceholder(mContext, item.cover_image_list.get(0).url,
                    (ImageView) holder.getView(R.id.imgBackground), R.color.background);
        }
    }
}
