/*
 * Lazily builds one Retrofit instance with a Gson converter and a fixed base URL, then hands every
 * caller the single AmberAdApi proxy created from it.
 */
package unnamed;

import com.welnodor.sdk.ads.network.AmberAdApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit客户端工具类
 */
public class AdApiClient {

    private static Retrofit retrofit = null;

    private static volatile AmberAdApi adApi;


    /**
     * Double-checked locking: the volatile read skips the lock once the proxy exists, and the
     * second check inside the lock stops two racing threads from each creating one.
     */
    public static AmberAdApi getAdApi() {
        if (adApi == null) {
            synchronized (AdApiClient.class) {
                if (adApi == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl("http://api.ads.example")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                    adApi = retrofit.create(AmberAdApi.class);
                }
            }
        }
        return adApi;
    }
}
