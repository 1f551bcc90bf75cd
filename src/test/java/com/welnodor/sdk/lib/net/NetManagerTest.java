/*
 * Sends NetManager requests to a geo search URL answered by ReplacementServer. The tests check how
 * global params and headers merge with a request's own values, what GET and POST carry, and how
 * async calls report. Before each test, setUp starts the server and initialises the NetManager
 * singleton with a device id. Because that singleton outlives a test, global values are cleared in
 * finally.
 */
package com.welnodor.sdk.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import replacement.ReplacementServer;
import unnamed.HttpMethod;
import unnamed.HttpRequest;
import unnamed.NameValueList;
import unnamed.RequestParams;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetManagerTest {
    private static final String SEARCH = "http://geo.example/3/geo_translation.php";
    private Context context;
    private NetManager net;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        context = RuntimeEnvironment.getApplication();
        net = NetManager.getInstance().init(context, "device-1");
    }

    @Test
    public void requestsMergeGlobalParamsAndHeadersByGetAndPostForm() {
        // From here on, q=Tok and both headers are added to every request until they are cleared.
        net.setGlobalParams(RequestParams.of("q", "Tok")).setGlobalHeader(NameValueList.of("X-App", "weather", "X-Day", "1"));
        try {
            // With no params of its own, the GET carries the global q=Tok, and the answer names
            // Tokyo.
            assertTrue(net.fastRequestString(context, SEARCH, HttpMethod.GET, null, null).contains("\"Tokyo\""));
            // The request's own values replace global ones of the same name; POST sends them as a form.
            assertTrue(net.fastRequestString(context, SEARCH, HttpMethod.POST, null, RequestParams.of("q", "Ber")).contains("\"Berlin\""));
            // This request sets only a URL and one name pair, X-App=radar.
            Response response = net.request(context, new HttpRequest().setUrl(SEARCH).setCallback(NameValueList.of("X-App", "radar")));
            assertEquals(200, response.getCode());
            // The global X-Day survives and the request's X-App replaces the global value
            // "weather". Each pair prints as "name: value" plus a newline, in the order shown.
            assertEquals("X-Day: 1\nX-App: radar\n", response.getHeader().toString());
            // An unknown path yields an empty string rather than an exception.
            assertEquals("", net.fastRequestString(context, "http://geo.example/none", HttpMethod.GET, null, null));
        } finally {
            // The setters chain, and passing null clears both globals.
            net.setGlobalParams(null).setGlobalHeader(null);
        }
    }

    @Test
    public void asyncStringRequestsStartThenEndInOnSuccessOrOnError() throws Exception {
        // Capacity 4 fits two start/end pairs; add would throw if the queue were full.
        BlockingQueue<String> results = new ArrayBlockingQueue<>(4);
        NetManager.Callback2<String> callback = new NetManager.Callback2<String>() {
            @Override
            public void onStart(Context context) {
                results.add("start");
            }

            @Override
            public void onSuccess(Context context, String body) {
                results.add("ok " + body);
            }

            @Override
            public void onError(Context context, String body) {
                results.add("error " + body);
            }
        };
        // Callbacks may come from another thread, so results are read with poll and a 10 s timeout
        // instead of being checked inline.
        net.fastRequestStringAsync(context, SEARCH, HttpMethod.GET, null, RequestParams.of("q", "Syd"), callback);
        assertEquals("start", results.poll(10, TimeUnit.SECONDS));
        // The body is the Sydney search result, here identified by its latitude.
        assertTrue(results.poll(10, TimeUnit.SECONDS).startsWith("ok {\"status\":\"ok\",\"data\":[{\"lat\":-33.8688"));
        net.fastRequestStringAsync(context, SEARCH, HttpMethod.GET, null, null, callback);
        assertEquals("start", results.poll(10, TimeUnit.SECONDS));
        // Without q, the server's answer goes to onError with an empty body, so the text is "error
        // " with nothing after it.
        assertEquals("error ", results.poll(10, TimeUnit.SECONDS));
    }
}
