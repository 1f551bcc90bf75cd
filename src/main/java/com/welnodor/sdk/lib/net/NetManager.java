/*
 * Defines the public networking facade: callers get the shared implementation through getInstance,
 * call init once with a Context and device id, optionally set global headers and params, then send
 * requests either synchronously for a Response or asynchronously through a Callback2. The fast*
 * methods build a request from a URL, method, headers and params and deliver the body as a String.
 */
package com.welnodor.sdk.lib.net;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

import unnamed.HttpMethod;
import unnamed.HttpRequest;
import unnamed.NameValueList;
import unnamed.RequestParams;

@Keep
public abstract class NetManager {

    /**
     * Resolves NetManagerImpl reflectively through ImplUtil and returns the same cached object on
     * every call; throws NullPointerException if that class cannot be loaded.
     */
    public static NetManager getInstance() {
        return ImplUtil.getInstance(NetManager.class);
    }

    /**
     * 第一次初始化时调用此初始化Context,后续无需调用,可传null
     */
    public abstract NetManager init(Context context,String deviceId);
    /**
     * 设置设备id
     */
    public abstract NetManager setDeviceId(String deviceId);
    /**
     * 获取设备ID
     */
    public abstract String getDeviceId();
    /**
     * 设置全局请求头
     */
    public abstract NetManager setGlobalHeader(NameValueList header);

    /**
     * 获取全局请求头
     */
    public abstract NameValueList getGlobalHeader();

    /**
     * 设置全局请求参数
     */
    public abstract NetManager setGlobalParams(RequestParams params);

    /**
     * 获取全局请求参数
     */
    public abstract RequestParams getGlobalParams();

    public abstract String fastRequestString(Context context, String url,HttpMethod method,
                                             NameValueList headers, RequestParams params);
    public abstract void fastRequestStringAsync(Context context, String url, HttpMethod method,
                                                NameValueList headers, RequestParams params, Callback2<String> callback);

    /**
     * 执行一次网络请求同步
     */
    public abstract Response request(@Nullable Context context, HttpRequest request);

    /**
     * 执行一次网络请求,异步方式
     */
    public abstract void requestAsync(@Nullable Context context, HttpRequest request,Callback2<Response> callback);

    public interface Callback2<Result> {
        void onStart(@Nullable Context context);
        void onSuccess(@Nullable Context context, Result result);
        void onError(@Nullable Context context, Result result);
    }
}
