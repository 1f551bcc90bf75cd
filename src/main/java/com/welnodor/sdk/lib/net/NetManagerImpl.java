/*
 * Implements NetManager by handing all request work to a NetExecutor that init creates once from
 * the application context. Global header and params are read and written under this object's lock,
 * and getters return clone() results. The fast* methods build an HttpRequest and send it through
 * request or requestAsync.
 */
package com.welnodor.sdk.lib.net;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import unnamed.HttpMethod;
import unnamed.HttpRequest;
import unnamed.NameValueList;
import unnamed.NetExecutor;
import unnamed.RequestParams;
import unnamed.StringCallbackAdapter;

@Keep
class NetManagerImpl extends NetManager {

    /**
     * Stays null until init gets a non-null Context; setDeviceId, getDeviceId, request and
     * requestAsync dereference it, so calling them first throws NullPointerException.
     */
    private NetExecutor mNetManagerCall;

    private Context mApplicationContext;

    private NameValueList mGlobalHeader;

    private RequestParams mGlobalParams;

    private NetManagerImpl() {
        Log.d("AAA","BBB");
    }

    @Override
    public synchronized NetManager init(Context context,String deviceId) {

        // Only the first call with a non-null context does anything; later calls, or calls with
        // null, return this without touching the executor or device id.
        if (mApplicationContext == null && context != null) {
            // An Application is already app-wide; any other Context, such as an Activity, is
            // reduced to its application context so the shorter-lived object is not retained.
            if (context instanceof Application) {
                mApplicationContext = context;
            } else {
                mApplicationContext = context.getApplicationContext();
            }
            mNetManagerCall = new NetExecutor();
            mNetManagerCall.init(mApplicationContext);
            mNetManagerCall.setChannel(deviceId);
        }
        return this;
    }

    @Override
    public NetManager setDeviceId(String deviceId) {
        mNetManagerCall.setChannel(deviceId);
        return this;
    }

    @Override
    public String getDeviceId() {
        return mNetManagerCall.getChannel();
    }

    @Override
    public synchronized NetManager setGlobalHeader(NameValueList header) {
        mGlobalHeader = header;
        return this;
    }

    @Override
    public synchronized NameValueList getGlobalHeader() {
        return mGlobalHeader == null?null:(NameValueList) mGlobalHeader.clone();
    }

    @Override
    public synchronized NetManager setGlobalParams(RequestParams params) {
        mGlobalParams = params;
        return this;
    }

    @Override
    public synchronized RequestParams getGlobalParams() {
        return mGlobalParams == null?null:(RequestParams) mGlobalParams.clone();
    }

    @Override
    public String fastRequestString(Context context, String url, HttpMethod method, NameValueList headers, RequestParams params) {
        HttpRequest request=new HttpRequest();
        request.setUrl(url).setMethod(method).setCallback(headers).setParams(params);
        Response response = request(context, request);
        String result = "";
        // A null response and an unsuccessful one both yield the empty string, the same result as
        // an empty body.
        if (response != null &&response.isSuccessful()) {
            result = response.getBody().string();
        }
        return result;
    }

    @Override
    public void fastRequestStringAsync(Context context, String url, HttpMethod method, NameValueList headers, RequestParams params, Callback2<String> callback) {
        HttpRequest request=new HttpRequest();
        request.setUrl(url).setMethod(method).setCallback(headers).setParams(params);
        // A null callback stays null instead of being wrapped, so StringCallbackAdapter is built
        // only when there is a callback to notify.
        requestAsync(context, request,callback == null?null:new StringCallbackAdapter(callback));
    }

    @Override
    public Response request(Context context,HttpRequest request) {
        return mNetManagerCall.execute(context, request);
    }

    @Override
    public void requestAsync(Context context,HttpRequest request, Callback2<Response> callback) {
        mNetManagerCall.enqueue(context, request, callback);
    }
}
