package unnamed;

import com.welnodor.sdk.newslib.model.entity.News;

import java.util.List;

/**
 * What NewsFetcher reports: showNews with a batch (cmd is the server's ret, 1001/1004 for a bad
 * token), hideLoading once a new token is stored, showNoMore once the region is stored,
 * showLoading when a request failed, showErrorView when a plain fetch failed.
 */
public interface NewsListView {
    void hideLoading();

    void showEmptyView();

    void showErrorView();

    void showLoading();

    void showNews(List<News> list, String message, int cmd);

    void showNoMore();
}
