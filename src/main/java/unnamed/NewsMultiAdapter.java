package unnamed;

import androidx.annotation.Nullable;

import com.welnodor.sdk.newslib.model.entity.News;

import java.util.List;

public class NewsMultiAdapter extends ProviderAdapter<News, ItemViewHolder> {

    private String channel;
    private List<News> newsList;

    public NewsMultiAdapter(String channel, @Nullable List<News> data) {
        super(data);
        this.channel = channel;
        // registerItemTypes reads channel, so channel must be assigned before anything calls it.
        newsList = data;
        finishInitialize();
    }

    @Override
    public void convert(ItemViewHolder helper, int type) {
        super.convert(helper, type);
    }

    @Override
    public int getItemType(News n) {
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
    public void registerItemTypes() {
        providerDelegate.registerProvider(new AdViewProvider(true));
        providerDelegate.registerProvider(new BlankNewsItem(channel));
        providerDelegate.registerProvider(new SingleImageNewsItem(channel));
        providerDelegate.registerProvider(new VideoNewsItem(channel));
        providerDelegate.registerProvider(new ThreeImageNewsItem(channel));
    }
}
