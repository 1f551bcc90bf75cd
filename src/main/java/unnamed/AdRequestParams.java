/*
 * Builds the app and device fields shared by every ad statistics event and caches them in a static
 * map on the first call.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.welnodor.sdk.ads.AmberAdSdk;

import java.util.HashMap;
import java.util.Locale;

public class AdRequestParams {

    /**
     * Created lazily and then reused, so each later call returns this same map, with device ID,
     * network type and locale as read on the first call, whatever context is passed.
     */
    private static HashMap<String, String> params;

    public static HashMap<String, String> getCommonParams(Context context){
        // The null check is the only guard, and the context is used only during this first build.
        if (params == null){
            params = new HashMap<String, String>();
            params.put("ad_app_pkg", "com.example.weather.livewallpaper.radar.widget.forecast.meteo");
            params.put("ad_app_code", String.valueOf(47411));
            params.put("ad_app_ver", "16.6.0.47411");
            params.put("ad_app_cc", Locale.getDefault().getCountry());
            params.put("first_open_time", String.valueOf(AmberAdSdk.getInstance().getFirstOpenTime()));
            params.put("ad_app_new_uid", AppDeviceIdUtils.getDeviceId(context));
            params.put("ad_app_lang", Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry());
            params.put("ad_app_brand", Build.BRAND);
            params.put("ad_app_net_status", NetworkUtils.getNetworkTypeName(context));
            params.put("ad_app_model", Build.MODEL);
            params.put("ad_app_os", Build.VERSION.RELEASE);
            params.put("ad_app_os_i", String.valueOf(Build.VERSION.SDK_INT));
            params.put("ad_app_uid", DeviceIdUtils.getDeviceId(context));
        }
        return params;
    }
}
