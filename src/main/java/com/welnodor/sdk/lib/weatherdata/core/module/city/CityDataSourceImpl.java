/*
 * Runs one city search against the geo lookup, parses the reply into CityLocation entries and
 * hands them to the caller's callback with a numeric result code. toGet queries GeoLocationManager
 * with the trimmed, URL-encoded name and then parses the reply with CityJsonParser. Each outcome
 * logs its own analytics event, built by createInfoMap, before onResultByUi delivers the result.
 * The isSync flag decides whether the callback runs on the calling thread or is posted to the main
 * looper.
 */
package com.welnodor.sdk.lib.weatherdata.core.module.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.weatherdata.geo.GeoLocationManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.Analytics;
import unnamed.CityJsonParser;
import unnamed.CityLocation;
import unnamed.ListResultCallback;
import unnamed.NetworkUtils;

/**
 * Holds no per-call state: every search works only on its arguments, so one instance can serve
 * searches started on separate threads.
 */
@Keep
class CityDataSourceImpl extends CityDataSource {

    private static final String SEARCH_BY_OSM = "http://geo.example/3/geo_translation.php";


    @Override
    public void toGet(final Context context, final String cityName, final Bundle extra, final ListResultCallback<CityLocation> callback, final boolean isSync) {
        // The start event carries no use_time because no timer is running yet, so it uses the
        // untimed createInfoMap overload.
        Analytics.logEvent(context, "dev_geo_search_start", createInfoMap(context));
        final long startTime = System.currentTimeMillis();
        // Result codes: -1 success, 2 unusable response, 3 no response
        final int code;
        List<CityLocation> cities = null;
        // Blocks until the geo lookup returns. cityName must be non-null because trim is called on
        // it directly.
        String resultJson = GeoLocationManager.getInstance().searchGeoLocation(
                URLEncoder.encode(cityName.trim()));
        if (TextUtils.isEmpty(resultJson)) {
            // Inside this branch the response is empty, so the code here is 3.
            code = TextUtils.isEmpty(resultJson) ? 3 : 2;
            Analytics.logEvent(context, "dev_geo_search_error", createInfoMap(context, startTime,
                    "error", cityName));
        } else {
            // A null list from the parser counts as an unusable response (code 2). A non-null list
            // counts as success (-1), even when it is empty.
            cities = CityJsonParser.parseCityList(context, cityName, resultJson);
            if (cities != null) {
                Analytics.logEvent(context, "dev_geo_search_success", createInfoMap(context, startTime));
                code = -1;
            } else {
                Analytics.logEvent(context, "dev_geo_search_error", createInfoMap(context, startTime,
                        "error", cityName));
                code = 2;
            }
        }

        // Delivery happens for every outcome; on failure cities is still null.
        onResultByUi(context, code, cities, extra, callback, isSync);
    }

    /**
     * Drops the result silently when there is no callback, or when the context is an Activity that
     * is finishing, so the callback never runs for a closing screen.
     */
    private static void onResultByUi(final Context context, final int errorCode,
                                     final List<CityLocation> locations, final Bundle extra,
                                     final ListResultCallback<CityLocation> callback,
                                     final boolean isSync) {
        if (callback == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (isSync) {
            callback.onListResult(context, errorCode, locations, extra);
        } else {
            // Async searches run on a worker thread, so the callback is posted to the main looper.
            // Sync searches call it directly on the caller's thread.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onListResult(context, errorCode, locations, extra);
                }
            });
        }
    }

    @SuppressLint("MissingPermission")
    private static Map<String, String> createInfoMap(Context context, long startTime, String... keyValues) {
        Map<String, String> map = new HashMap<>();
        map.put("has_net", String.valueOf(NetworkUtils.isNetworkConnected(context)));
        map.put("net_type", NetworkUtils.getNetworkTypeName(context));
        map.put("use_time", usedTime(startTime));
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                map.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        return map;
    }

    @SuppressLint("MissingPermission")
    private static Map<String, String> createInfoMap(Context context, String... keyValues) {
        Map<String, String> map = new HashMap<>();
        map.put("has_net", String.valueOf(NetworkUtils.isNetworkConnected(context)));
        map.put("net_type", NetworkUtils.getNetworkTypeName(context));
        if (keyValues != null) {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                map.put(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        return map;
    }

    private static String usedTime(long startTime) {
        // Whole seconds, truncated: 2,999 ms gives "2".
        return String.valueOf((System.currentTimeMillis() - startTime) / 1000);
    }
}
