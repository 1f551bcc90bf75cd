/*
 * Generic envelope of news API replies, with message and success as strings and the payload in
 * data.
 */
package com.welnodor.sdk.newslib.model.response;

public class ResultResponse<T> {
    public String message;
    public String success;
    public T data;
}
