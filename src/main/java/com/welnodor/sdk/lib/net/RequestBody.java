/*
 * Abstract body type that callers create by content type through the factory, then fill from a
 * string, bytes or a file; setters return the body for chaining.
 */
package com.welnodor.sdk.lib.net;

import androidx.annotation.Keep;

import java.io.File;

@Keep
public abstract class RequestBody extends okhttp3.RequestBody {
    public static RequestBody create(String contentType) {
        return RequestBodyFactory.getInstance().createRequestBody(contentType);
    }

    RequestBody() {}

    public abstract RequestBody setBody(String content);
    public abstract RequestBody setBody(byte[] content);
    public abstract RequestBody setBody(File file);
}
