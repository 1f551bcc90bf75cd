/*
 * Holds the outcome of one request: an okhttp3.Response plus the HttpRequest, headers and params
 * set through separate setters. Code, success and body come from the okhttp response; without one
 * they report -1, unsuccessful and a null body.
 */
package com.welnodor.sdk.lib.net;

import androidx.annotation.Keep;

import unnamed.HttpRequest;
import unnamed.NameValueList;
import unnamed.RequestParams;

@Keep
public class ResponseImpl extends Response {
    private okhttp3.Response response;
    private ResponseBody responseBody;
    private HttpRequest request;
    private NameValueList headers;
    private RequestParams params;

    /**
     * Rebuilds the body wrapper whenever the response is set, so getBody follows the latest
     * response; passing null clears it.
     */
    public void setOkHttpResponse(okhttp3.Response response) {
        this.response = response;
        if (this.response != null) {
            responseBody = new ResponseBodyImpl(response.body());
        } else {
            responseBody = null;
        }

    }

    public void setRequest(HttpRequest request) {
        this.request = request;
    }

    public void setHeaders(NameValueList headers) {
        this.headers = headers;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    @Override
    public int getCode() {
        // -1 marks that no okhttp response was set, distinct from any HTTP status.
        return response == null?-1:response.code();
    }

    @Override
    public boolean isSuccessful() {
        return response != null && response.isSuccessful();
    }

    @Override
    public HttpRequest getRequest() {
        return request;
    }

    @Override
    public NameValueList getHeader() {
        return headers;
    }

    @Override
    public RequestParams getParams() {
        return params;
    }

    @Override
    public ResponseBody getBody() {
        return responseBody;
    }

    @Override
    public void close() {
        if (responseBody != null) {
            responseBody.close();
        }
    }
}
