package unnamed;

import com.welnodor.sdk.lib.net.RequestBody;

/**
 * Mutable request description built through chained setters. The method starts as GET, and the
 * URL, params and callback stay null until set.
 */
public final class HttpRequest {

    private HttpMethod method = HttpMethod.GET;//Default method GET
    private String url;//Address
    private RequestParams params;
    private RequestBody body;
    private NameValueList callback;

    public HttpRequest() {
        super();
    }

    /**
     * Used the building of the request.
     */
    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Used the building of the request.
     */
    public HttpRequest setMethod(HttpMethod method) {
        // A null method is ignored and the previous value is kept, which is GET by default.
        if (method != null) {
            this.method = method;
        }
        return this;
    }

    public HttpMethod getMethod() {
        return this.method;
    }

    /**
     * Used the building of the request.
     */
    public HttpRequest setParams(RequestParams params) {
        this.params = params;
        return this;
    }

    public RequestParams getParams() {
        return this.params;
    }

    public HttpRequest setCallback(NameValueList callback) {
        this.callback = callback;
        return this;
    }

    public NameValueList getCallback() {
        return this.callback;
    }


    /**
     * Every request reports itself as cancelable.
     */
    public boolean isCancelable() {
        return true;
    }

    /**
     * Get the Body of the request.
     *
     * @return request body
     */
    public RequestBody getBody() {
        return this.body;
    }
}
