/*
 * Callbacks a news detail screen receives: the loaded detail, its comments, or a failure.
 */
package unnamed;

import com.welnodor.sdk.newslib.model.entity.NewsDetail;
import com.welnodor.sdk.newslib.model.response.CommentResponse;

public interface NewsDetailView {
    void showNewsDetail(NewsDetail detail);

    void showComments(CommentResponse response);

    void showError();
}
