/*
 * Turns HttpRequest objects into OkHttp calls and runs them blocking or asynchronously, always
 * returning a ResponseImpl. init must run first: it loads the timeout preferences that buildClient
 * reads, then creates the client, the callback handler and the User-Agent source. buildCall merges
 * default, global and per-request parameters and headers, and escapes header text to ASCII. It
 * then builds a GET with the parameters in the URL, or a POST with the request's body or
 * form-encoded parameters. Async results go through OkCallback to NotifyHandler, which runs the
 * caller's callback on its own thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welnodor.sdk.lib.net.NetManager;
import com.welnodor.sdk.lib.net.RequestBodyImpl;
import com.welnodor.sdk.lib.net.Response;
import com.welnodor.sdk.lib.net.ResponseImpl;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class NetExecutor {
    private static final MediaType formMediaType = MediaType
            .parse("application/x-www-form-urlencoded; charset=utf-8");
    private Context context;
    private OkHttpClient client;
    private NotifyHandler notifyHandler;
    private UserAgentProvider userAgentProvider;
    private SharedPreferences prefs;

    public void init(Context context) {
        this.context = context;
        // prefs must be assigned before buildClient runs, because buildClient reads the timeouts
        // from it.
        prefs = context.getSharedPreferences("__toollib_net_config", Context.MODE_PRIVATE);
        client = buildClient(context, 0, 0, 0);

        notifyHandler = new NotifyHandler();
        userAgentProvider= new UserAgentProvider(context);
    }

    /**
     * 设置缓存、超时等
     */
    private OkHttpClient buildClient(Context context,
                                     long connectTimeout,
                                     long writeTimeout,
                                     long readTimeout) {
        // A non-positive value uses the stored millisecond value, defaulting to 10000 connect,
        // 10000 write and 20000 read.
        if (connectTimeout <= 0) {
            connectTimeout = prefs.getLong("connect_timeout", 10 * 1000L);
        }
        if (writeTimeout <= 0) {
            writeTimeout = prefs.getLong("write_timeout", 10 * 1000L);
        }
        if (readTimeout <= 0) {
            readTimeout = prefs.getLong("read_timeout", 20 * 1000L);
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置缓存路径、缓存大小
        Cache cache = new Cache(new File(context.getCacheDir(), "net"), 100 * 1024 * 1024);
        // Uses the same net folder and 104,857,600-byte limit as HttpRequestManager. No
        // interceptor is added here, so server Cache-Control headers are used as sent.
        builder.cache(cache);
        //连接超时
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        //写入超时
        builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        //读超时
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    /**
     * Blocks the calling thread. The returned ResponseImpl always carries the request, but carries
     * an OkHttp response only when a call was built and ran without throwing. Exceptions are
     * printed and swallowed.
     */
    public Response execute(Context context, HttpRequest request) {
        ResponseImpl response = new ResponseImpl();
        Call call = buildCall(context, request, response);
        if (call != null) {
            try {
                response.setOkHttpResponse(call.execute());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * When no call can be built, the callback is still posted, so the caller gets onStart and then
     * onError or onSuccess on the notify thread instead of no answer.
     */
    public void enqueue(Context context,
                        HttpRequest request,
                        NetManager.Callback2<Response> callback) {
        ResponseImpl response = new ResponseImpl();
        Call call = buildCall(context, request, response);
        if (call == null) {
            notifyHandler.postCallback(context, request, response, callback);
            return;
        }

        call.enqueue(new OkCallback(context, notifyHandler, request, response, callback));
    }

    private Call buildCall(Context context,
                           HttpRequest request,
                           ResponseImpl response) {
        // Set first, so even a request that yields no call comes back with a response tied to it.
        response.setRequest(request);

        if (request == null) {
            return null;
        }

        // When isCancelable returns false, no call is built. execute then returns a response with
        // no OkHttp result, and enqueue posts the callback at once.
        if (!request.isCancelable()) {
            return null;
        }

        // Merged in order: empty defaults, NetManager's global parameters, then the request's own.
        // The merged set is also stored on the response.
        RequestParams params = defaultParams()
                .putAll(NetManager.getInstance().getGlobalParams())
                .putAll(request.getParams());
        response.setParams(params);

        // Merged through NameValueList.addAll, so a name in a later list drops every value it had
        // in an earlier one. For example, a global X-A: 1 is replaced by the request's X-A: 2.
        NameValueList headers = defaultHeaders()
                .addAll(NetManager.getInstance().getGlobalHeader())
                .addAll(request.getCallback());
        response.setHeaders(headers);

        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers.size() > 0) {
            NameValueList.NameValue nameValue;
            for (int i = 0; i < headers.size(); i++) {
                nameValue = headers.getEntry(i);
                if (nameValue != null) {
                    // OkHttp rejects non-ASCII characters in header names and values, so both are
                    // escaped first.
                    headerBuilder.add(encodeUnicode(nameValue.getName()), encodeUnicode(nameValue.getValue()));
                }
            }
        }

        // set replaces any User-Agent from the merged headers. It uses the context given to init,
        // not the one passed with the call.
        headerBuilder.set("User-Agent",
                encodeUnicode(userAgentProvider.getUserAgent(this.context)));
        Headers headers2 = headerBuilder.build();

        Request rawReq;
        Request.Builder requestBuilder = new Request.Builder();
        if (request.getMethod() == HttpMethod.GET) {
            String theUrl = request.getUrl();
            if (!TextUtils.isEmpty(params.toString())) {
                if (!TextUtils.isEmpty(theUrl) && theUrl.contains("?")) {
                    if (theUrl.endsWith("&") || theUrl.endsWith("?")) {
                        theUrl = String.format("%s%s", theUrl, params.toString());
                    } else {
                        theUrl = String.format("%s&%s", theUrl, params.toString());
                    }
                } else {
                    theUrl = String.format("%s?%s", theUrl, params.toString());
                }
            }
            rawReq = requestBuilder.url(theUrl)
                    .headers(headers2)
                    .get()
                    .build();
        } else if (request.getMethod() == HttpMethod.POST) {
            requestBuilder.url(request.getUrl()).headers(headers2);
            // A non-null body is expected to be a RequestBodyImpl. When there is no real body, the
            // merged parameters' string form is sent as application/x-www-form-urlencoded.
            RequestBodyImpl body = (RequestBodyImpl) request.getBody();
            if (body != null && body.getRealRequestBody() != null) {
                requestBuilder.post(body.getRealRequestBody());
            } else {
                requestBuilder.post(RequestBody.create(formMediaType, params.toString()));
            }

            rawReq = requestBuilder.build();
        } else {
            return null;
        }

        return client.newCall(rawReq);
    }

    private NameValueList defaultHeaders() {
        return NameValueList.of();
    }

    private RequestParams defaultParams() {
        return RequestParams.of();
    }

    /**
     * Escapes text to ASCII the same way as escapeNonAscii in HttpRequestManager. For example,
     * full-width Ａ (65313) becomes A, and U+4E2D becomes a backslash-u escape u4e2d.
     */
    private String encodeUnicode(String string) {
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
                String unicode = ("\\u" + hexB).toLowerCase();
                if (unicode.contains("ffff") && unicode.length()>=10) {
                    unicode = unicode.replaceAll("ffff", "");
                }
                unicodeBytes.append(unicode);
            }
        }
        return unicodeBytes.toString();
    }

    public void setChannel(String channel) {
        userAgentProvider.setChannel(channel);
    }

    public String getChannel() {
        return userAgentProvider.getChannel();
    }

    /**
     * Holds the context weakly so that a queued call does not keep it alive. If the context has
     * been collected, the callback receives null.
     */
    static class OkCallback implements Callback {
        private WeakReference<Context> contextRef;
        private NotifyHandler notifyHandler;
        private HttpRequest request;
        private ResponseImpl response;
        private NetManager.Callback2<Response> callback;

        OkCallback(Context context,
                   NotifyHandler notifyHandler,
                   HttpRequest request,
                   ResponseImpl response,
                   NetManager.Callback2<Response> callback) {
            if (context != null) {
                contextRef = new WeakReference<>(context);
            }
            this.notifyHandler = notifyHandler;
            this.request = request;
            this.response = response;
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // Here the response holds only what buildCall set, with no OkHttp response, and
            // NotifyHandler decides between success and error from it.
            notifyHandler.postCallback(contextRef == null ? null : contextRef.get(),
                    request,
                    response,
                    callback);
        }

        @Override
        public void onResponse(Call call, okhttp3.Response rawResponse) throws IOException {
            // The raw response is attached whatever its status code; success is judged later in
            // CallbackTask.
            response.setOkHttpResponse(rawResponse);

            notifyHandler.postCallback(contextRef == null ? null : contextRef.get(),
                    request,
                    response,
                    callback);
        }
    }
}
