/*
 * Callback for a news list request: success delivers the list, and an error carries no details.
 */
package com.welnodor.sdk.newslib.callback;

import com.welnodor.sdk.newslib.model.entity.News;

import java.util.List;

public interface IGetNewsListener {
    void onGetNewsSuccess(List<News> list);

    void onGetNewsError();
}
