/*
 * Parses a JSON city-search response into CityLocation objects. parseCityList checks that the
 * top-level "status" equals "OK", ignoring case, and that a "data" key exists. It then passes the
 * array to parseCityArray, which calls parseCity for each element and keeps the non-null results.
 * parseCity copies coordinates and names into a new CityLocation. When "city_name" is missing, it
 * reports an analytics event with the searched name and falls back to "long_name". Each step logs
 * its input and result through LogUtils.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityJsonParser {

    /**
     * Package-private and empty; every parsing method is static and called on the class.
     */
    CityJsonParser() {
    }

    /**
     * 解析城市列表
     */
    public static List<CityLocation> parseCityList(Context context, String cityName,String jsonString) {
        LogUtils.traceStart(context, CityJsonParser.class, "creatorDatas", jsonString);

        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            String status = jsonObject.optString("status");
            // Both sides are lower-cased, so "ok" or "Ok" also pass. Any other status, or no
            // "data" key, ends in null rather than an empty list.
            if (!TextUtils.isEmpty(status) && status.toLowerCase().equals("OK".toLowerCase()) && jsonObject.has("data")) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                return parseCityArray(context,cityName, jsonArray);
            }
        } catch (JSONException e) {
            LogUtils.traceStart(context, CityJsonParser.class, "creatorDatas", e.toString());
            // Malformed JSON also yields null, the same value as a rejected status.
            return null;
        }
        return null;
    }

    static List<CityLocation> parseCityArray(Context context, String cityName,JSONArray jsonArray) {
        LogUtils.traceStart(context, CityJsonParser.class, "creatorDatas",
                jsonArray != null ? jsonArray.toString() : "");

        // Null here also comes from a "data" value that is not an array, since optJSONArray
        // returns null in that case.
        if (jsonArray == null) return null;

        // 解析 geo 查询结果
        List<CityLocation> mCityLocations = new ArrayList<>();
        for (int i = 0, count = jsonArray.length(); i < count; i++) {
           // optJSONObject gives null for an element that is not an object; parseCity then returns
           // null and the element is dropped from the list.
           JSONObject dataObject = jsonArray.optJSONObject(i);

            CityLocation location = parseCity(context,cityName, dataObject);

            if (location != null)
                mCityLocations.add(location);
        }

        LogUtils.traceStart(context, CityJsonParser.class, "creatorDatas", mCityLocations.size() + ":" + mCityLocations.toString());
        return mCityLocations;
    }

    static CityLocation parseCity(Context context, String cityName,JSONObject jsonObject) {
        LogUtils.traceStart(context, CityJsonParser.class, "creatorData",
                jsonObject != null ? jsonObject.toString() : "");

        if (jsonObject == null) return null;

        // The non-current constructor leaves cityName empty, so every field below comes from the
        // JSON.
        CityLocation cityLocation = new CityLocation(context, false);
        // optDouble gives NaN for a missing or non-numeric key. NaN is not 0, so hasCoordinate
        // then returns true.
        cityLocation.lat = jsonObject.optDouble("lat");
        cityLocation.lng = jsonObject.optDouble("lng");
        cityLocation.longName = jsonObject.optString("long_name");
        cityLocation.cityName = jsonObject.optString("city_name");
        cityLocation.showName = jsonObject.optString("show_name");
        // The event is sent before the fallback below overwrites the empty name. String.valueOf
        // turns a null searched name into "null".
        if (TextUtils.isEmpty(cityLocation.cityName)) {
            Map<String, String> map = new HashMap<>();
            map.put("name", String.valueOf(cityName));
            Analytics.logEvent(context, "dev_geo_error_name", map);
        }
        // For example, {"long_name":"X"} ends with cityName = showName = "X". If long_name is also
        // missing, optString gives "" and all three names stay empty.
        if (TextUtils.isEmpty(cityLocation.cityName)) {
            cityLocation.cityName = cityLocation.longName;
            cityLocation.showName = cityLocation.longName;
        }
        LogUtils.traceStart(context, CityJsonParser.class, "creatorData", cityLocation.toString());

        return cityLocation;
    }
}
