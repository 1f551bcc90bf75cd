/*
 * Binds the parts every news row shares: title, source, relative publish time, a title color that
 * depends on whether the item was viewed, the fonts, and whether the meta block shows. It then
 * passes the same holder and item to the subclass through bindContent. Each subclass supplies its
 * view type and layout from BaseItemProvider.
 */
package unnamed;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.BaseViewHolder;
import android.text.TextUtils;
import android.widget.TextView;

import com.welnodor.sdk.newslib.model.entity.News;

public abstract class BaseNewsItem extends BaseItemProvider<News, BaseViewHolder> {
    private String channel;

    public BaseNewsItem(String channel) {
        this.channel = channel;
    }

    @Override
    public void convert(BaseViewHolder holder, News content, int position) {
        // An item with no title gets an empty title, and the rest of the row is bound as usual.
        if (TextUtils.isEmpty(content.title)) {
            holder.setText(R.id.txtTitle, "");
        }
        // The value is multiplied by 1000 in long arithmetic because of the L suffix. So
        // 1,600,000,000 becomes 1,600,000,000,000 without wrapping, as int math would.
        holder.setText(R.id.txtTitle, content.title)
                .setText(R.id.txtSource, content.source)
                .setText(R.id.txtPublishDate,
                        NewsTimeFormatter.formatRelativeTime(mContext, content.behot_time * 1000L));
        TextView titleView = holder.getView(R.id.txtTitle);
        TextView txtSource = holder.getView(R.id.txtSource);
        TextView txtPublishDate = holder.getView(R.id.txtPublishDate);

        //从resources获取色值
        if (content.isViewed) {
            // A color is set on every bind because recycled rows keep the last color. Viewed items
            // get the lockscreen-background color and unread items get the title color.
            titleView.setTextColor(mContext.getResources().getColor(R.color.color_on_lockscreen_bg));
        } else {
            titleView.setTextColor(mContext.getResources().getColor(R.color.title));
        }

        titleView.setTypeface(FontLoader.loadTypeface(mContext, "Roboto-Black.ttf"));
        txtSource.setTypeface(FontLoader.loadTypeface(mContext, "roboto_regular.ttf"));
        txtPublishDate.setTypeface(FontLoader.loadTypeface(mContext, "roboto_regular.ttf"));

        boolean isWeather = false;
        int pos = holder.getLayoutPosition();

        String[] weatherArray = ResUtils.getStringArray(mContext, R.array.special_channel);
        if (pos == 0 && channel.equals(weatherArray[0])) {
            isWeather = true;
        }

        // Only a tag equal to exactly "ad" counts; a null or empty tag is not an ad.
        boolean isAd = !TextUtils.isEmpty(content.tag) && content.tag.equals("ad");
        boolean isPgc = !TextUtils.isEmpty(content.tag) && content.tag.equals("video_movie");
        // setGone takes a visible flag, so the meta block shows for ordinary items and is hidden
        // for ads.
        holder.setGone(R.id.news_item_meta, !isAd);
        // This runs last, so a subclass can override anything bound above.
        bindContent(holder, content);
    }

    public abstract void bindContent(BaseViewHolder holder, News content);
}
