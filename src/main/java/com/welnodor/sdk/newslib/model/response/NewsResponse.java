/*
 * Carries a ret code, a message and a list of News as public fields; toString hands the whole
 * object to ObjectStringifier.
 */
package com.welnodor.sdk.newslib.model.response;

import com.welnodor.sdk.newslib.model.entity.News;

import java.util.List;

import unnamed.ObjectStringifier;

public class NewsResponse {
    public int ret;
    public String message;
    public List<News> data;

    @Override
    public String toString() {
        return new ObjectStringifier().stringify(this);
    }
}
