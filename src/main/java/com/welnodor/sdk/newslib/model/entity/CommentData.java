package com.welnodor.sdk.newslib.model.entity;

/**
 * One entry of a comment page.
 */
public class CommentData {
    public Comment comment;

    public static class Comment {
        public String user_profile_image_url;
        public String user_name;
        public long digg_count;
        public String text;
        /** seconds */
        public long create_time;
    }
}
