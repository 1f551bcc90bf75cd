package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.newslib.model.entity.News;

/**
 * This item does not extend BaseNewsItem, so it sets its own title, font and fields.
 */
public class UserNewsItem extends aex<News, aeq> {
    @Override
    public int a() {
        return 600;
    }

    @Override
    public int b() {
        return R.layout.list_item_news_user;
    }

    @Override
    public void a(aeq holder, News item, int position) {
        if (TextUtils.isEmpty(item.title)) {
            return;
        }
        // The follower text is always formatted with "0", since 0 + "" is just the string "0".
        holder.c(R.id.user_top_layout, true)
                .a(R.id.txtTitle, item.title)
                .a(R.id.txtTopTitle, String.format(ResUtils.getString(a, R.string.follower_count), 0 + ""));

        TextView txtTitle = holder.c(R.id.txtTitle);
        txtTitle.setTypeface(FontLoader2.loadTypeface(a, "Roboto-Black.ttf"));

        // user_info must be non-null here and for txtSource below, and cover_image_list needs at
        // least one entry.
        ImageLoadUtils.loadCircleImage(a, item.user_info.avatar_url, (ImageView) holder.c(R.id.imgPortrait));

        if (item.video_info != null) {
            holder.c(R.id.play_layout, true);
            holder.a(R.id.txtDuration, TimeFormatter2.formatDuration(item.video_info.video_duration));
        }

        //发布者名称
        holder.a(R.id.txtSource, item.user_info.name);
        if (item.statistics_info != null) {
            holder.a(R.id.txtComments, String.valueOf(item.statistics_info.getComment_count()));
        }
        ImageLoadUtils.loadImageWithPlaceholder(a, item.cover_image_list.get(0).url,
                (ImageView) holder.c(R.id.imgBackground), R.color.background);
    }
}
