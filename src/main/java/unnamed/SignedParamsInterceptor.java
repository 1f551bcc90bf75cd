/*
 * Adds fixed query parameters to every outgoing request: partner, timestamp in whole seconds,
 * nonce, token, signature, os, language and region. The signature is HashUtils.hash of three
 * strings (a fixed constant, the timestamp and the nonce) joined after sorting. If either region
 * or language from NewsConfig is empty, both fall back to "wd" and "en".
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SignedParamsInterceptor implements Interceptor {

    private Context context;

    public SignedParamsInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request origin = chain.request();
        // Whole seconds as text, so 12345 ms becomes "12". The same value goes into the timestamp
        // parameter and into the signature.
        String timestamp = System.currentTimeMillis() / 1000 + "";
        String region = NewsConfig.getLocationRegion(context);
        String language = NewsConfig.getLocationLanguage(context);
        // If only one of the two is empty, the other is replaced as well, so the pair is either
        // both configured values or both fallbacks.
        if (TextUtils.isEmpty(region) || TextUtils.isEmpty(language)) {
            region = "wd";
            language = "en";
        }
        Request request = origin.newBuilder().
                method(origin.method(), origin.body()).
                url(origin.url().newBuilder().
                        scheme(origin.url().scheme()).
                        host(origin.url().host())

                        .addQueryParameter("partner", "YOUR_PARTNER_ID")
                        .addQueryParameter("timestamp", timestamp)
                        .addQueryParameter("nonce", "abc")
                        .addQueryParameter("token", NewsConfig.getToken(context) + "")
                        .addQueryParameter("signature", buildSignature(timestamp))
                        .addQueryParameter("os", "Android")
                        .addQueryParameter("language", language)
                        .addQueryParameter("region", region)
                        .build()).build();
        return chain.proceed(request);
    }

    /**
     * Reads the clock itself; the overload below signs a given timestamp.
     */
    private String buildSignature() {
        return buildSignature(System.currentTimeMillis() / 1000 + "");
    }

    private String buildSignature(String timestamp) {
        ArrayList<String> prms = new ArrayList<>();
        prms.add("YOUR_PARTNER_SECRET");
        prms.add(timestamp);
        prms.add("abc");

        // Sorting makes the join order follow string order rather than insertion order, so the
        // same three values always give the same input to the hash.
        Collections.sort(prms);
        String prmStr = prms.get(0) + prms.get(1) + prms.get(2);

        return HashUtils.hash(prmStr);
    }

}
