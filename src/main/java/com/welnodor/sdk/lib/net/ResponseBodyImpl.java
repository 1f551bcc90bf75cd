/*
 * Adapts an okhttp3.ResponseBody, turning a missing body into empty or null results instead of
 * exceptions.
 */
package com.welnodor.sdk.lib.net;

import androidx.annotation.Keep;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

@Keep
class ResponseBodyImpl extends ResponseBody {

    private okhttp3.ResponseBody responseBody;

    ResponseBodyImpl(okhttp3.ResponseBody responseBody) {
        this.responseBody = responseBody;
    }


    @Override
    public String string() {
        try {
            // A missing body or an IOException both give the empty string; okhttp's string() reads
            // the whole body into memory and closes it, so read it once.
            return responseBody == null?"":responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public byte[] bytes() {
        try {
            // Unlike string(), failure and a missing body return null here, so callers must check.
            return responseBody == null?null:responseBody.bytes();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Reader charStream() {
        return responseBody == null?null:responseBody.charStream();
    }

    @Override
    public InputStream byteStream() {
        return responseBody == null?null:responseBody.byteStream();
    }

    @Override
    public void close() {
        if (responseBody != null) {
            responseBody.close();
        }
    }
}
