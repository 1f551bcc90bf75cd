/*
 * Calls the SDK's content provider through the ContentResolver with paths of the form table/action
 * under a single authority. It inserts, queries, updates and deletes CityWeather rows, uses the
 * clear-all selection and checks the MIME type, then stores UnitConfig and SDKConfig rows.
 * CityWeatherMiddleware turns a CityWeather into the text of the citydata and weatherdata columns.
 * Row counts include the default city row that already exists when the SDK starts.
 */
package com.welnodor.sdk.lib.weatherdata.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.welnodor.sdk.lib.weatherdata.core.db.CityWeatherMiddleware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CityLocation;
import unnamed.CityWeather;

@RunWith(RobolectricTestRunner.class)
public class SDKContentProviderTest {
    /**
     * Every URI is this base followed by a table name and an action, such as CityWeather/query.
     */
    private static final String BASE = "content://com.welnodor.sdk.lib.common_library.weather5.SDKContentProvider/";

    /**
     * Builds a complete CityWeather row around a city name. A cityId of -1 on insert leaves the id
     * for the provider to assign, and the flags are all off.
     */
    private ContentValues cityValues(String name, int cityId) {
        CityWeather cityWeather = new CityWeather(new CityLocation(RuntimeEnvironment.getApplication()));
        cityWeather.location.cityName = name;
        CityWeatherMiddleware row = new CityWeatherMiddleware(RuntimeEnvironment.getApplication(), cityWeather);
        ContentValues values = new ContentValues();
        values.put("cityid", cityId);
        values.put("citydata", row.cityData);
        values.put("weatherdata", row.weatherData);
        values.put("iscurrent", 0);
        values.put("updateweather", false);
        values.put("updatecurrent", false);
        return values;
    }

    private int count(Cursor cursor) {
        // A query that matches nothing can return null rather than an empty cursor, as the delete
        // check shows, so null counts as zero.
        return cursor == null ? 0 : cursor.getCount();
    }

    @Test
    public void cityRowsAreInsertedQueriedUpdatedAndDeleted() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri inserted = resolver.insert(Uri.parse(BASE + "CityWeather/insert"), cityValues("Rome", -1));
        // The assigned city id is returned as the last path segment of the inserted URI.
        String id = inserted.getLastPathSegment();
        assertTrue(Integer.parseInt(id) > 0);

        Cursor cursor = resolver.query(Uri.parse(BASE + "CityWeather/query"), null, "cityid= ? ", new String[]{id}, null);
        assertTrue(cursor.moveToFirst());
        assertTrue(cursor.getString(cursor.getColumnIndex("citydata")).contains("Rome"));
        // Two rows: the default city and Rome.
        assertEquals(2, count(resolver.query(Uri.parse(BASE + "CityWeather/query"), null, null, null, null)));

        ContentValues update = cityValues("Roma", Integer.parseInt(id));
        // updatecity true asks for the city data to be rewritten; the new name must then show up
        // in citydata.
        update.put("updatecity", true);
        // Update returns the city id instead of a count of changed rows.
        assertEquals(Integer.parseInt(id), resolver.update(Uri.parse(BASE + "CityWeather/update"), update, "cityid= ? ", new String[]{id}));
        cursor = resolver.query(Uri.parse(BASE + "CityWeather/query"), null, "cityid= ? ", new String[]{id}, null);
        assertTrue(cursor.moveToFirst());
        assertTrue(cursor.getString(cursor.getColumnIndex("citydata")).contains("Roma"));

        // Delete also returns the city id.
        assertEquals(Integer.parseInt(id), resolver.delete(Uri.parse(BASE + "CityWeather/delete"), "cityid = ? ", new String[]{id}));
        // After the delete, the same query returns null.
        assertNull(resolver.query(Uri.parse(BASE + "CityWeather/query"), null, "cityid= ? ", new String[]{id}, null));
        CityWeather gone = new CityWeather(new CityLocation(RuntimeEnvironment.getApplication()));
        gone.cityId = Integer.parseInt(id);
        // Updating a city whose row is gone returns null from the helper instead of creating the
        // row again.
        assertNull(new SDKContentProvider.ContentProviderHelper(RuntimeEnvironment.getApplication())
                .updateCityWeather(RuntimeEnvironment.getApplication(), gone, true, false, false));

        resolver.insert(Uri.parse(BASE + "CityWeather/insert"), cityValues("Lima", -1));
        // Passing DB_CLEAR_DATA as the selection argument clears rows in bulk: with the default
        // city and Lima present, one row is left afterwards.
        resolver.delete(Uri.parse(BASE + "CityWeather/delete"), "cityid = ? ", new String[]{CityWeatherMiddleware.DB_CLEAR_DATA});
        assertEquals(1, count(resolver.query(Uri.parse(BASE + "CityWeather/query"), null, null, null, null)));

        // Query paths report the directory MIME type built from the authority.
        assertEquals("vnd.android.cursor.dir/vnd.com.welnodor.sdk.lib.common_library.weather5.SDKContentProvider",
                resolver.getType(Uri.parse(BASE + "CityWeather/query")));
    }

    @Test
    public void unitAndConfigRowsAreStored() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Unit names are stored as display strings, together with an update time and a flag
        // marking the row as written by this app.
        ContentValues units = new ContentValues();
        units.put("temp_str", "℉");
        units.put("speed_str", "kph");
        units.put("distance_str", "mile");
        units.put("pres_str", "hPa");
        units.put("prec_str", "in");
        units.put("clock_24_str", "24小时制");
        units.put("updatetime", 42L);
        units.put("is_self", true);
        resolver.insert(Uri.parse(BASE + "UnitConfig/insert"), units);
        // Reading back one row shows the strings are stored as given.
        Cursor cursor = resolver.query(Uri.parse(BASE + "UnitConfig/query"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("℉", cursor.getString(cursor.getColumnIndex("temp_str")));
        assertEquals("mile", cursor.getString(cursor.getColumnIndex("distance_str")));

        ContentValues config = new ContentValues();
        config.put("autolocationtime", 600000L);
        config.put("updateweathertime", 1800000L);
        config.put("updatetime", 43L);
        config.put("is_self", true);
        resolver.insert(Uri.parse(BASE + "SDKConfig/insert"), config);
        cursor = resolver.query(Uri.parse(BASE + "SDKConfig/query"), null, null, null, null);
        // moveToLast reads the row inserted last, because the config table can already hold rows
        // written at SDK start.
        assertTrue(cursor.moveToLast());
        assertEquals(1800000L, cursor.getLong(cursor.getColumnIndex("updateweathertime")));
    }
}
