/*
 * Implements IGetNewsListener with empty callbacks, for callers that request news but ignore both
 * results and errors.
 */
package unnamed;

import com.welnodor.sdk.newslib.callback.IGetNewsListener;
import com.welnodor.sdk.newslib.model.entity.News;

import java.util.List;

public class EmptyNewsListener implements IGetNewsListener {

    @Override
    public void onGetNewsSuccess(List<News> list) {

    }

    @Override
    public void onGetNewsError() {
    }
}
