/*
 * Callbacks for choosing a news item under a tag and for asking for a refresh.
 */
package unnamed;

import com.welnodor.sdk.newslib.model.entity.News;

public interface NewsClickListener {

    void onNewsSelected(String tag, News news);

    void onRefresh();

}
