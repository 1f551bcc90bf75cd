/*
 * Abstract result of one request: status code, success flag, the originating request, headers,
 * params and a body, plus close to release it.
 */
package com.welnodor.sdk.lib.net;

import androidx.annotation.Keep;

import unnamed.HttpRequest;
import unnamed.NameValueList;
import unnamed.RequestParams;

@Keep
public abstract class Response {
    public abstract int getCode();
    public abstract void close();
    public abstract boolean isSuccessful();
    public abstract HttpRequest getRequest();
    public abstract NameValueList getHeader();
    public abstract RequestParams getParams();
    public abstract ResponseBody getBody();
}
