/*
 * Stores a content type string and wraps the okhttp3.RequestBody built by whichever setBody call
 * ran last, exposed through getRealRequestBody.
 */
package com.welnodor.sdk.lib.net;

import androidx.annotation.Keep;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;

import okio.BufferedSink;

@Keep
public class RequestBodyImpl extends RequestBody {
    /**
     * Null until a setBody call; each call replaces the previous body rather than adding to it.
     */
    private okhttp3.RequestBody mRealRequestBody;
    private String mContentType;
    RequestBodyImpl(String contentType) {
        mContentType = contentType;
    }


    @Override
    public RequestBody setBody(String content) {
        // MediaType.parse runs on each setBody, so an invalid type string gives a null media type
        // rather than failing at construction.
        mRealRequestBody = okhttp3.RequestBody.create(MediaType.parse(mContentType), content);
        return this;
    }

    @Override
    public RequestBody setBody(byte[] content) {
        mRealRequestBody = okhttp3.RequestBody.create(MediaType.parse(mContentType), content);
        return this;
    }

    /**
     * Sends only byteCount bytes from offset, e.g. offset 2 and byteCount 3 on a 10-byte array
     * sends bytes 2 to 4.
     */
    public RequestBody setBody(byte[] content, int offset, int byteCount) {
        mRealRequestBody = okhttp3.RequestBody.create(MediaType.parse(mContentType), content, offset, byteCount);
        return this;
    }

    @Override
    public RequestBody setBody(File file) {
        mRealRequestBody = okhttp3.RequestBody.create(MediaType.parse(mContentType), file);
        return this;
    }

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {

    }

    public okhttp3.RequestBody getRealRequestBody() {
        return mRealRequestBody;
    }
}
