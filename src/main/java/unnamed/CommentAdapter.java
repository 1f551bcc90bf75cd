/*
 * Binds each comment row: the author's avatar is loaded as a circle, and the name, like count,
 * text and a relative time from formatRelativeTimeZh are filled in.
 */
package unnamed;

import com.chad.library.adapter.base.BaseViewHolder;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welnodor.sdk.newslib.model.entity.CommentData;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<CommentData, BaseViewHolder> {

    private Context context;

    public CommentAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<CommentData> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentData item) {

        ImageLoadUtils.loadCircleImage(context, item.comment.user_profile_image_url, (ImageView) helper.getView(R.id.user_icon));
        // create_time is multiplied by 1000L, so the product is a long and seconds become
        // milliseconds: 1600000000 gives 1600000000000.
        helper.setText(R.id.user_name, item.comment.user_name)
                .setText(R.id.like_count, String.valueOf(item.comment.digg_count))
                .setText(R.id.comment_content, item.comment.text)
                .setText(R.id.comment_time, NewsTimeFormatter.formatRelativeTimeZh(item.comment.create_time * 1000L));
    }
}
