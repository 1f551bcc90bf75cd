/*
 * News API definition. Retrofit turns each method into a GET request, with annotated parameters
 * sent as query fields. Each call yields an RxJava Observable that makes the request when
 * subscribed. The token, channel, feed and comment calls use fixed paths; the detail call takes a
 * whole URL instead.
 */
package com.welnodor.sdk.newslib.api;

import com.welnodor.sdk.newslib.model.entity.AccessToken;
import com.welnodor.sdk.newslib.model.entity.NewsDetail;
import com.welnodor.sdk.newslib.model.response.ChannelResponse;
import com.welnodor.sdk.newslib.model.response.CommentResponse;
import com.welnodor.sdk.newslib.model.response.NewsResponse;
import com.welnodor.sdk.newslib.model.response.ResultResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The news API. SignedParamsInterceptor adds partner, signature, token, language and region to
 * every call.
 */
public interface ApiService {

    /**
     * st is sent as the st query field, and the reply's data holds an AccessToken.
     */
    @GET("data/v1/token")
    Observable<ResultResponse<AccessToken>> getToken(@Query("st") String st);

    /** Region, language and the channel codes of that region. */
    @GET("data/v1/category")
    Observable<ChannelResponse> getChannels();

    /**
     * offset and count page through the feed of one category code.
     */
    @GET("data/v1/feed")
    Observable<NewsResponse> getNews(@Query("category") String category, @Query("offset") int offset,
                                     @Query("count") int count);

    /**
     * offset and count are strings here, but Retrofit sends them as query text either way.
     */
    @GET("data/v1/comments")
    Observable<CommentResponse> getComment(@Query("group_id") String groupId, @Query("item_id") String itemId,
                                           @Query("offset") String offset, @Query("count") String count);

    @GET
    Observable<ResultResponse<NewsDetail>> getNewsDetail(@Url String detailUrl);
}
