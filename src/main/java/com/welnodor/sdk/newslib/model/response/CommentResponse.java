/*
 * Holds one page of comments, the total count and whether more pages follow, as public fields.
 */
package com.welnodor.sdk.newslib.model.response;

import com.welnodor.sdk.newslib.model.entity.CommentData;

import java.util.List;

public class CommentResponse {

    public int total_number;
    public boolean has_more;
    public List<CommentData> data;
}
