/*
 * Supplies RequestBody instances through an implementation resolved via ImplUtil and kept in a
 * static field.
 */
package com.welnodor.sdk.lib.net;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

@Keep
abstract class RequestBodyFactory {
    private static RequestBodyFactory sInstance;
    static RequestBodyFactory getInstance() {
        // Resolved lazily; ImplUtil caches too, so repeated lookups give the same factory.
        if (sInstance == null) {
            sInstance = ImplUtil.getInstance(RequestBodyFactory.class);
        }
        return sInstance;
    }

    public abstract RequestBody createRequestBody(String contentType);
}
