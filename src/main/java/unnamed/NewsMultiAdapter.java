/*
 * Channel news list that picks one of five providers for each item. Every provider except the
 * full-width ad provider is given the channel name.
 */
package unnamed;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import androidx.annotation.Nullable;

import com.welnodor.sdk.newslib.model.entity.News;

import java.util.List;

public class NewsMultiAdapter extends MultipleItemRvAdapter<News, BaseViewHolder> {

    private String channel;
    private List<News> newsList;

    public NewsMultiAdapter(String channel, @Nullable List<News> data) {
        super(data);
        this.channel = channel;
        newsList = data;
        // Runs after channel is assigned, because registerItemProvider passes it to each provider.
        finishInitialize();
    }

    @Override
    protected void convert(BaseViewHolder helper, News type) {
        super.convert(helper, type);
    }

    @Override
    public int getViewType(News n) {
        if(n.isAD) {
            return 500;
        } else if(n.has_video){
            return 200;
        } else if(n.cover_mode == 0) {
            return 100;
        } else if(n.cover_mode == 1) {
            return 200;
        } else if(n.cover_mode == 2) {
            return 400;
        } else if(n.cover_mode == 3) {
            return 300;
        } else {
            return 100;
        }
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new AdViewProvider(true));
        mProviderDelegate.registerProvider(new BlankNewsItem(channel));
        mProviderDelegate.registerProvider(new SingleImageNewsItem(channel));
        mProviderDelegate.registerProvider(new VideoNewsItem(channel));
        mProviderDelegate.registerProvider(new ThreeImageNewsItem(channel));
    }
}
