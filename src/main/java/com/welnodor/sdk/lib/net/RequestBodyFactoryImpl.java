/*
 * Creates a RequestBodyImpl holding the content type string, which stays unparsed until a body is
 * set.
 */
package com.welnodor.sdk.lib.net;

import androidx.annotation.Keep;

@Keep
class RequestBodyFactoryImpl extends RequestBodyFactory {

    @Override
    public RequestBody createRequestBody(String contentType) {
        return new RequestBodyImpl(contentType);
    }



}
