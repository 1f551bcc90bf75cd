/*
 * News list with two row providers: ads go to a half-width AdViewProvider and every other item to
 * UserNewsItem. getViewType picks between them by isAD, returning 500 to match
 * AdViewProvider.viewType and 600 for the rest.
 */
package unnamed;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import androidx.annotation.Nullable;

import com.welnodor.sdk.newslib.model.entity.News;

import java.util.List;

public class NewsFeedAdapter extends MultipleItemRvAdapter<News, BaseViewHolder> {

    public NewsFeedAdapter(@Nullable List<News> data) {
        super(data);
        finishInitialize();
    }

    @Override
    public int getViewType(News news) {
        return news.isAD ? 500 : 600;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new AdViewProvider(false));
        mProviderDelegate.registerProvider(new UserNewsItem());
    }
}
