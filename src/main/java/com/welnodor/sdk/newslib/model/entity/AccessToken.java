package com.welnodor.sdk.newslib.model.entity;

public class AccessToken {
    public String access_token;
    /** seconds since the epoch */
    public long expire_time;
}
