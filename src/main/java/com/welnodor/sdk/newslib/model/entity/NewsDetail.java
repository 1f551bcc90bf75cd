package com.welnodor.sdk.newslib.model.entity;

/**
 * Native article detail: title, source, publish time (seconds), HTML body and author.
 */
public class NewsDetail {
    public String title;
    public String source;
    public long publish_time;
    public String content;
    public String url;
    public MediaUser media_user;

    public static class MediaUser {
        public String avatar_url;
        public String screen_name;
    }
}
