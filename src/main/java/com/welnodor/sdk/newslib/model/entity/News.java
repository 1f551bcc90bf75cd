package com.welnodor.sdk.newslib.model.entity;

import java.util.List;

/**
 * One feed item as the news API sends it; Gson fills the fields by their names. isAD, isViewed
 * and adPosition are set by the app only.
 */
public class News {
    public String title;
    public String source;
    /** seconds */
    public long behot_time;
    public String article_url;
    public List<ImageInfo> cover_image_list;
    public boolean has_video;
    public VideoInfo video_info;
    public UserInfo user_info;
    public StatisticsInfo statistics_info;
    /** 0 no image, 1 one image, 2 three images, 3 video */
    public int cover_mode;
    public String tag;

    public boolean isAD;
    public boolean isViewed;
    public int adPosition;

    public static class ImageInfo {
        public String url;
    }

    public static class VideoInfo {
        public long video_duration;
    }

    public static class UserInfo {
        public String avatar_url;
        public String name;
    }

    public static class StatisticsInfo {
        private int comment_count;

        public int getComment_count() {
            return comment_count;
        }
    }
}
