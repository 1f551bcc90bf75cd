package unnamed;

import androidx.annotation.Nullable;

import com.welnodor.sdk.newslib.model.entity.News;

import java.util.List;

public class NewsFeedAdapter extends ProviderAdapter<News, ItemViewHolder> {

    public NewsFeedAdapter(@Nullable List<News> data) {
        super(data);
        finishInitialize();
    }

    @Override
    public int getItemType(News news) {
        return news.isAD ? 500 : 600;
    }

    @Override
    public void registerItemTypes() {
        providerDelegate.registerProvider(new AdViewProvider(false));
        providerDelegate.registerProvider(new UserNewsItem());
    }
}
