/*
 * Runs synchronous GET requests through one shared OkHttp client with a 100 MiB disk cache, and
 * returns either the raw response or its body text. A request flows from doRequest to
 * applyCacheControl, which sets cache directives for the mode. When common parameters are wanted,
 * doRequest then adds a User-Agent header and a query string built from the caller's parameters
 * merged with the global ones. Finally it executes on the shared client, or on a derived one with
 * custom timeouts. getInstance must run first, because it sets the static application context that
 * client building reads. A failed attempt in cache mode 2 or 3 is retried once in a paired mode.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welnodor.sdk.lib.net.CacheType;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequestManager {
    @SuppressLint("StaticFieldLeak")
    private static volatile HttpRequestManager instance;
    private static final MediaType formMediaType = MediaType
            .parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType markdownMediaType = MediaType
            .parse("text/x-markdown; charset=utf-8");
    private OkHttpClient client;
    /**
     * The constructor sets this to the application context. buildClient reads it for the cache
     * directory and for NetConfig, so it must be set before the first buildClient call.
     */
    public static Context appContext;


    /**
     * Entries are added to every query string that uses common params. Every access here
     * synchronizes on the map itself.
     */
    private static final Map<String, String> globalParams = new HashMap<>();

    private Interceptor cacheInterceptor = new Interceptor() {
        @SuppressLint("MissingPermission")
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (NetworkUtils.isNetworkConnected(appContext)) { // 有网络时 设置缓存超时时间1分钟
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                cacheBuilder.maxAge(60, TimeUnit.SECONDS);
                cacheBuilder.maxStale(60 * 60 * 24 * 7 * 4, TimeUnit.SECONDS);
                CacheControl cacheControl = cacheBuilder.build();

                Request request2 = request.newBuilder().cacheControl(cacheControl).build();
                Response originalResponse = chain.proceed(request2);
                return originalResponse.newBuilder().build();
            } else {// 无网络时，设置超时为4周
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                cacheBuilder.maxStale(60 * 60 * 24 * 7 * 4, TimeUnit.SECONDS);
                cacheBuilder.onlyIfCached();
                CacheControl cacheControl = cacheBuilder.build();

                Request request2 = request.newBuilder().cacheControl(cacheControl).build();
                Response originalResponse = chain.proceed(request2);
                return originalResponse.newBuilder()
                        .build();
            }
        }
    };

    /**
     * Filled lazily by getUserAgentPrefix; an empty value means the prefix has not been built yet.
     */
    private String cachedUserAgentPrefix = "";

    // 默认缓存策略
    private int defaultCacheMode = 0;


    /**
     * 设置缓存、超时等
     *
     * @param connectTimeout
     * @param writeTimeout
     * @param readTimeout
     * @return
     */
    private OkHttpClient buildClient(long connectTimeout, long writeTimeout, long readTimeout) {
        // A non-positive timeout falls back to the stored NetConfig value in milliseconds (by
        // default 10000 connect, 10000 write, 20000 read), so passing 0, 0, 0 gives the configured
        // timeouts.
        if (connectTimeout <= 0) {
            connectTimeout = NetConfig.getInstance(appContext).getConnectTimeout();
        }
        if (writeTimeout <= 0) {
            writeTimeout = NetConfig.getInstance(appContext).getWriteTimeout();
        }
        if (readTimeout <= 0) {
            readTimeout = NetConfig.getInstance(appContext).getReadTimeout();
        }

        // Once the shared client exists, derived clients reuse its cache, pool and dispatcher.
        if (client != null) {
            return client.newBuilder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .build();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置缓存路径、缓存大小
        Cache cache = new Cache(new File(appContext.getCacheDir(), "net"), 100 * 1024 * 1024);
        // The cache limit is 100 * 1024 * 1024 = 104,857,600 bytes, stored in the net folder of
        // the app cache directory.
        builder.cache(cache);
        //连接超时
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        //写入超时
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        //读超时
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        //添加网络拦截
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Response cacheInterceptResponse = chain.proceed(chain.request());
                // Network interceptors only see responses fetched from the network, not ones
                // served from the cache. The server's Cache-Control is replaced with
                // max-age=2419200 (60*60*24*7*4 seconds, four weeks), so each network response is
                // stored as fresh for that long, subject to the request's own directives.
                Response newResponse = cacheInterceptResponse.newBuilder()
                        .removeHeader("Cache-Control")
                        .addHeader("Cache-Control", "max-age=" + 60 * 60 * 24 * 7 * 4)
                        .build();
                return newResponse;
            }
        });
        return builder.build();
    }

    private HttpRequestManager(Context context) {
        if (context instanceof Application) {
            // Only an application context goes into the static field, so a passed Activity is not
            // kept by it.
            appContext = context;
        } else {
            appContext = context.getApplicationContext();
        }

        // client is still null at this point, so buildClient takes the fresh-builder path and
        // creates the cache and the network interceptor.
        client = buildClient(0, 0, 0);
        synchronized (globalParams) {
            // Every merged query string gets device_id from here on, unless the caller's own map
            // supplies an empty value (see mergeGlobalParams).
            globalParams.put("device_id", AppDeviceIdUtils.getDeviceId(context));
        }
    }

    /**
     * 使用单例模式获取网络模块实例
     *
     * @param context 只保存其Application Context，不会造成内存泄漏
     */
    public static HttpRequestManager getInstance(Context context) {
        // Once the instance exists, later calls ignore their context argument.
        if (instance == null) {
            synchronized (HttpRequestManager.class) {
                if (instance == null) {
                    instance = new HttpRequestManager(context);
                }
            }
        }
        return instance;
    }

    @Deprecated
    public static void deprecatedNoOp(String key, String value) {
    }

    /**
     * Returns the body text only for a 2xx response. It returns null when there is no response,
     * when the response is not 2xx (the response is closed first), when the body is missing, or
     * when reading fails. string() reads and closes the body, so a successful response needs no
     * further closing.
     */
    public String requestString(Context context, String url, Parameters params) {
        Response res = requestWithDefaultCache(context, url, params);
        if (res == null || !res.isSuccessful()) {
            if (res != null) {
                res.close();
            }
            return null;
        }

        try {
            return res.body().string();
        } catch (IOException | NullPointerException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private Response requestWithDefaultCache(Context context, String url, Parameters params) {
        return doRequest(context, url, params, defaultCacheMode, true);
    }

    /**
     * Builds and runs a blocking GET and returns one of three things: a 2xx response, a non-2xx
     * response when no retry applies, or null when an exception occurs. Modes 0 and 3 force the
     * network, and modes 1 and 2 read only the cache (see applyCacheControl). The caller must
     * close any response it gets back.
     */
    public Response doRequest(Context context,
                              String url,
                              Parameters params,
                              @CacheType int cacheMode,
                              boolean addHeaderAndCommonParams) {
        Request.Builder requestBuilder = new Request.Builder();

        // 缓存策略
        applyCacheControl(context, requestBuilder, cacheMode);

        if (addHeaderAndCommonParams) {
            String userAgent = buildUserAgent(context);
            if (!TextUtils.isEmpty(userAgent)) {
                requestBuilder.addHeader("User-Agent", escapeNonAscii(userAgent));
            }

            if (!TextUtils.isEmpty(url) && url.contains("?")) {
                if (url.endsWith("&")) {
                    url = String.format("%s%s", url, buildQueryString(params));
                } else {
                    url = String.format("%s&%s", url, buildQueryString(params));
                }
            } else {
                url = String.format("%s?%s", url, buildQueryString(params));
            }
        }

        try {
            requestBuilder.url(url);
            requestBuilder.get();
            Request rawReq = requestBuilder.build();
            Call c;
            // TimedParameters get a client derived from the shared one. getTimestamp, getEndTime
            // and getDuration serve as the connect, write and read timeouts in milliseconds, and
            // non-positive values fall back to NetConfig.
            if (params instanceof TimedParameters) {
                TimedParameters tp = (TimedParameters) params;
                OkHttpClient client2 = buildClient(tp.getTimestamp(), tp.getEndTime(), tp.getDuration());
                c = client2.newCall(rawReq);
            } else {
                c = client.newCall(rawReq);
            }

            try {
                Response res = c.execute();
                if (res.isSuccessful()) {
                    return res;
                }

                // Example: in mode 2 with nothing cached, OkHttp answers only-if-cached with 504,
                // which is not successful, so the request repeats in mode 0 over the network. Mode
                // 3 pairs with mode 1 the same way, so the cache is used after a network failure
                // status.
                if (cacheMode == 2) {
                    res.close();
                    // false stops the query string already in url from being appended again, and
                    // the retried request carries no User-Agent header. The retry runs in mode 0
                    // or 1, which has no retry branch, so recursion stops after one level.
                    return doRequest(context, url, params, 0, false);
                } else if (cacheMode == 3) {
                    res.close();
                    return doRequest(context, url, params, 1, false);
                }
                return res;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Every directive set starts from max-age 300 s and max-stale 3600 s, then adds either
     * no-cache or only-if-cached depending on the mode.
     */
    private void applyCacheControl(Context context,
                                   @NonNull Request.Builder requestBuilder,
                                   @CacheType int cacheMode) {
        CacheControl.Builder cacheBuilder = new CacheControl.Builder();
        cacheBuilder.maxAge(300, TimeUnit.SECONDS);
        cacheBuilder.maxStale(3600, TimeUnit.SECONDS);

        // Offline, every mode except 0 becomes 1. For example, mode 3 then reads only the cache
        // instead of forcing the network, while mode 0 still asks for the network.
        if (!NetworkUtils.isNetworkConnected(context)
                && cacheMode != 0) {
            cacheMode = 1;
        }

        switch (cacheMode) {
            case 0:
            case 3:
                cacheBuilder.noCache();
                break;
            case 1:
            case 2:
                cacheBuilder.onlyIfCached();
                break;
            // For an unknown mode the method returns before setting cacheControl, so the request
            // carries no cache directives and OkHttp's default cache handling applies.
            default:
                return;
        }

        CacheControl cacheControl = cacheBuilder.build();
        requestBuilder.cacheControl(cacheControl);
    }

    /**
     * Joins key=value pairs with &, with both sides URL-encoded as UTF-8, in HashMap iteration
     * order. For example, {city=New York} gives city=New+York. With no entries it returns an empty
     * string.
     */
    private String buildQueryString(Parameters params) {
        Map<String, String> map = mergeGlobalParams(params);
        final StringBuilder sb = new StringBuilder();
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }

                try {
                    sb.append(String.format("%s=%s",
                            URLEncoder.encode(entry.getKey(), "utf-8"),
                            URLEncoder.encode(entry.getValue(), "utf-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * If the caller has parameters, the global entries are put into the map returned by getParams,
     * overriding any equal keys, and global entries with an empty key or value are skipped.
     * Otherwise the result is a new copy of all global entries.
     */
    private Map<String, String> mergeGlobalParams(Parameters params) {
        Map<String, String> map;
        if (params != null
                && params.getParams() != null
                && params.getParams().size() != 0) {
            map = params.getParams();

            synchronized (globalParams) {
                for (Map.Entry<String, String> entry : globalParams.entrySet()) {
                    if (entry != null) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        if (!TextUtils.isEmpty(key)
                                && !TextUtils.isEmpty(value)) {
                            map.put(key, value);
                        }
                    }
                }
            }
        } else {
            synchronized (globalParams) {
                map = new HashMap<>(globalParams);
            }
        }

        return map;
    }

    /**
     * Makes header text ASCII in three ways. Basic Latin chars pass unchanged. Full-width forms
     * U+FF01 to U+FF5E become their half-width forms, for example Ａ (65313) becomes A (65). Every
     * other UTF-16 unit becomes a backslash-u hex escape.
     */
    private String escapeNonAscii(String string) {

        char[] utfBytes = string.toCharArray();

        StringBuffer unicodeBytes = new StringBuffer();

        for (int i = 0; i < string.length(); i++) {

            Character.UnicodeBlock block = Character.UnicodeBlock.of(utfBytes[i]);
            if (block == Character.UnicodeBlock.BASIC_LATIN) {
                //英文及数字等
                unicodeBytes.append(utfBytes[i]);
            } else if (block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    && utfBytes[i] >= 65281 && utfBytes[i] <= 65374) {
                //全角字符从65281~65374；对应半角字符从33~126,间隔65248
                unicodeBytes.append((char) (utfBytes[i] - 65248));
            } else {
                //其他字符（如汉字）转为\\u转义
                String hexB = Integer.toHexString((short) utfBytes[i]);
                // The short cast makes units at or above 0x8000 negative, so toHexString gives
                // eight digits. For example, U+9AD8 gives ffff9ad8 and a 10-char escape; the check
                // below removes the ffff and leaves u9ad8 after the backslash. Units below 0x8000,
                // such as U+4E2D, give u4e2d directly.
                String unicode = ("\\u" + hexB).toLowerCase();
                if (unicode.contains("ffff") && unicode.length() >= 10) {
                    unicode = unicode.replaceAll("ffff", "");
                }
                unicodeBytes.append(unicode);
            }
        }
        return unicodeBytes.toString();
    }

    @SuppressLint("MissingPermission")
    private String buildUserAgent(Context context) {
        // The result is the cached prefix followed by the current network type name, which is
        // looked up again on every call.
        return getUserAgentPrefix(context) + NetworkUtils.getNetworkTypeName(context);
    }

    private String getUserAgentPrefix(Context context) {
        if (TextUtils.isEmpty(cachedUserAgentPrefix)) {
            // Built on the first call and reused while non-empty, so the device user agent and
            // device id are read only once.
            cachedUserAgentPrefix = "Weather 16.6.0.47411 47411 com.example.skyapp "
                    + DeviceInfo.getDeviceUserAgent(context)
                    + " " + AppDeviceIdUtils.getDeviceId(context)
                    + " ";
        }
        return cachedUserAgentPrefix;
    }
}
