package com.welnodor.sdk.newslib.callback;

import com.welnodor.sdk.newslib.model.entity.News;

public interface NewsPushListener {
    void onNewsPushShow(News news);

    void onNewsPushClick(News news);

    /**
     * reason: 1 close button, 2 sideways swipe, 3 upward swipe
     */
    void onNewsPushRemove(News news, int reason);
}
