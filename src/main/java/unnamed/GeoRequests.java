package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.weatherdata.geo.GeoLocationManager;

import java.util.HashMap;
import java.util.List;

/**
 * Geocoding over HTTP: city search by name, and the place at a point or at the device's IP.
 * Answers have the form {status: "ok", data: [{lat, lng, long_name, city_name, show_name}]}.
 */
public class GeoRequests {
    static final String SEARCH_URL = "http://geo.example/3/geo_translation.php";
    static final String REVERSE_URL = "http://geo.example/3/geo_reverse.php";
    static final String IP_URL = "http://geo.example/3/geo_ip.php";

    /**
     * The raw answer for an already URL-encoded query, or null.
     */
    public static String requestGeocoding(Context context, String query, String type) {
        return HttpRequestManager.getInstance(context)
                .requestString(context, SEARCH_URL + "?type=" + type + "&q=" + query, languageParams(context));
    }

    /**
     * Null when the point has no coordinates or nothing was found there.
     */
    public static GeoLocation requestGeoByCoordinates(Context context, GeoPoint point, String lang) {
        if (!point.hasValidCoordinates()) {
            return null;
        }
        GeoLocationManager manager = GeoLocationManager.getInstance();
        manager.beginRequestByGeo(point);
        Analytics.logEvent(context, "dev_geo_location_start", new HashMap<String, String>());
        Parameters params = languageParams(context);
        params.put("lat", point.lat);
        params.put("lng", point.lng);
        GeoLocation location = parse(context, HttpRequestManager.getInstance(context).requestString(context, REVERSE_URL, params));
        if (location == null) {
            manager.requestByGeoError(-1, "not found");
            return null;
        }
        location.shouldCache = true;
        Analytics.logEvent(context, "dev_geo_location_success", new HashMap<String, String>());
        manager.requestByGeoSuccess(location);
        return location;
    }

    /**
     * The place the server finds for the address the request comes from; the point is not sent.
     */
    public static GeoLocation requestGeoByIp(Context context, GeoPoint point, String lang) {
        GeoLocationManager manager = GeoLocationManager.getInstance();
        manager.beginRequestByIp();
        GeoLocation location = parse(context, HttpRequestManager.getInstance(context).requestString(context, IP_URL, languageParams(context)));
        if (location == null) {
            manager.requestByIpError(-1, "not found");
        } else {
            manager.requestByIpSuccess(location);
        }
        return location;
    }

    private static Parameters languageParams(Context context) {
        Parameters params = new BaseParameters();
        params.put("lang", context.getResources().getConfiguration().locale.getLanguage());
        return params;
    }

    private static GeoLocation parse(Context context, String json) {
        List<CityLocation> cities = json == null ? null : CityJsonParser.parseCityList(context, null, json);
        if (cities == null || cities.isEmpty()) {
            return null;
        }
        CityLocation city = cities.get(0);
        GeoLocation location = new GeoLocation();
        location.errorCode = 0;
        location.locationName = city.cityName;
        location.formattedAddress = city.longName;
        location.description = city.showName;
        location.lat = city.lat;
        location.lng = city.lng;
        location.time = System.currentTimeMillis();
        return location;
    }
}
