/*
 * Builds the Retrofit ApiService used for news requests and keeps one process-wide instance of it.
 * Each request passes through three interceptors in the order added. SignedParamsInterceptor
 * appends query parameters, a pass-through one rebuilds the request unchanged, and a logging one
 * times the call, logs the request without its token parameter along with the body, and then
 * rebuilds the response around that body. Every instance shares one response cache. The base URL
 * comes from NewsConfig unless it is empty, in which case a fixed root is used. getInstance
 * creates the instance lazily, and reset replaces it only when one already exists.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welnodor.sdk.newslib.api.ApiService;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NewsApiClient {

    /**
     * Volatile, so a thread that sees the reference set under the lock also sees the fully built
     * client.
     */
    private static volatile NewsApiClient instance;
    /**
     * Static, so clients made by reset reuse the same Cache as the first one.
     */
    private static Cache responseCache;
    private final Retrofit retrofit;
    private ApiService apiService;
    private OkHttpClient okHttpClient;

    private Interceptor passThroughInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            request = request.newBuilder().build();
            return chain.proceed(request);
        }
    };

    private Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(final Interceptor.Chain chain) throws IOException {
            // 这个chain里面包含了request和response，所以你要什么都可以从这里拿
            Request request = chain.request();

            long t1 = System.currentTimeMillis();//请求发起的时间

            // t1 and t2 bracket proceed, so the logged time covers the rest of the chain and the
            // network: 1200 and 1450 log 250 ms.
            Response response = chain.proceed(chain.request());

            long t2 = System.currentTimeMillis();//收到响应的时间

            MediaType mediaType = response.body().contentType();
            // string() consumes the body, which OkHttp lets a caller read only once.
            String content = response.body().string();//服务器返回的数据

            Log.d("newslib", "----------Request Start----------------");

            // the token stays out of the log
            Request loggedRequest = request.newBuilder()
                    .url(request.url().newBuilder().removeAllQueryParameters("token").build())
                    .build();
            Log.d("newslib", "request--" + loggedRequest.toString());
            Log.d("newslib", "response---" + content);

            Log.d("newslib", "Request End---耗时" + (t2 - t1) + "毫秒----------");

            // Because the body was consumed above, a fresh body is built from the saved text and
            // its original media type, and callers read that copy.
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }
    };

    public NewsApiClient(Context context) {

        // Application interceptors run in the order added, so the signed parameters are already on
        // the URL when the logger sees the request.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new SignedParamsInterceptor(context))
                .addInterceptor(passThroughInterceptor)
                .addInterceptor(loggingInterceptor)
                .cache(sharedCache(context))
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        String requestRoot = "https://open.isnssdk.com";
        // An empty or null configured URL falls back to requestRoot.
        String urlPath = TextUtils.isEmpty(NewsConfig.getRequestBaseUrl(context)) ? requestRoot
                : NewsConfig.getRequestBaseUrl(context);

        retrofit = new Retrofit.Builder()
                .baseUrl(urlPath)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonProvider().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Synchronized on the class, so clients built concurrently get one Cache. It lives in
     * "responses" under the cache dir of the first caller's context, capped at 10 * 1024 * 1024 =
     * 10485760 bytes.
     */
    private static synchronized Cache sharedCache(Context context) {
        if (responseCache == null) {
            responseCache = new Cache(new File(context.getCacheDir(), "responses"), 10 * 1024 * 1024);
        }
        return responseCache;
    }

    /**
     * Double-checked: the unlocked test skips the lock once the instance is built, and the second
     * test stops two threads that both saw null from each building a client. Only the building
     * call's context is used.
     */
    public static NewsApiClient getInstance(Context context) {
        if (instance == null) {
            synchronized (Object.class) {
                if (instance == null) {
                    instance = new NewsApiClient(context);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces an existing instance with a new one.
     * @param context 上下文
     */
    public static void reset(Context context) {
        // Does nothing before the first getInstance. Otherwise later getInstance calls return the
        // new client, while existing references keep the old one.
        synchronized (Object.class) {
            if (instance != null) {
                instance = null;
                instance = new NewsApiClient(context);
            }
        }
    }

    public ApiService getApiService() {
        return apiService;
    }
}
