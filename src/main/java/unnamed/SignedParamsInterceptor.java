package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Appends the same fixed query parameters to every request that passes through.
 */
public class SignedParamsInterceptor implements Interceptor {

    private Context context;

    public SignedParamsInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request origin = chain.request();
        String region = NewsConfig.getLocationRegion(context);
        String language = NewsConfig.getLocationLanguage(context);
        // If either value is empty, both are replaced, so a set region with an empty language
        // still becomes "wd"/"en".
        if (TextUtils.isEmpty(region) || TextUtils.isEmpty(language)) {
            region = "wd";
            language = "en";
        }
        // addQueryParameter appends, so a name already in the URL appears twice. The timestamp is
        // in seconds, e.g. 12,345,678 ms gives 12345. A null token is sent as the text "null",
        // because it is concatenated with "".
        Request request = origin.newBuilder().
                method(origin.method(), origin.body()).
                url(origin.url().newBuilder().
                        scheme(origin.url().scheme()).
                        host(origin.url().host())

                        .addQueryParameter("partner", "YOUR_PARTNER_ID")
                        .addQueryParameter("timestamp", System.currentTimeMillis() / 1000 + "")
                        .addQueryParameter("nonce", "abc")
                        .addQueryParameter("token", NewsConfig.getToken(context) + "")
                        .addQueryParameter("signature", buildSignature())
                        .addQueryParameter("os", "Android")
                        .addQueryParameter("language", language)
                        .addQueryParameter("region", region)
                        .build()).build();
        return chain.proceed(request);
    }

    /**
     * Reads the clock separately from the timestamp parameter.
     */
    private String buildSignature() {
        ArrayList<String> prms = new ArrayList<>();
        prms.add("YOUR_PARTNER_SECRET");
        prms.add(System.currentTimeMillis() / 1000 + "");
        prms.add("abc");

        // Sorting makes the hash input follow string order, not the order the values were added.
        Collections.sort(prms);
        String prmStr = prms.get(0) + prms.get(1) + prms.get(2);

        return HashUtils.hash(prmStr);
    }

}
