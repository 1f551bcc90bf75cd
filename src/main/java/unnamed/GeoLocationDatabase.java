/*
 * Caches found places in a SQLite table and returns them by nearness to a point. save adds one row
 * per call. query searches a box around a point, keeps only rows newer than the manager's max age,
 * and turns the newest match into a successful GeoLocation. query also tells the
 * GeoLocationManager singleton when it begins and whether it succeeded or failed. Both methods are
 * synchronized on the helper, so saves and queries from different threads do not interleave.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welnodor.sdk.lib.weatherdata.geo.GeoLocationManager;

/**
 * Places found before, kept by their coordinates so that a later lookup near the same point needs
 * no network. Entries older than GeoLocationManager.getCacheMaxAge() are not returned.
 */
public class GeoLocationDatabase extends SQLiteOpenHelper {
    /**
     * A point matches an entry within this many degrees on both axes.
     */
    private static final double NEAR = 0.05;

    public GeoLocationDatabase(Context context) {
        // Sets the file name and schema version 1. onUpgrade does nothing, so raising the version
        // would leave the existing table as it is.
        super(context, "geo_location.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so saving the same place again adds another
        // row; query handles this by taking only the newest match.
        db.execSQL("CREATE TABLE geo_location (lat REAL, lng REAL, city_name TEXT, long_name TEXT, show_name TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void save(GeoLocation location) {
        ContentValues values = new ContentValues();
        values.put("lat", location.lat);
        values.put("lng", location.lng);
        values.put("city_name", location.locationName);
        values.put("long_name", location.formattedAddress);
        values.put("show_name", location.description);
        // A time of 0 or less is replaced by the current time, so every row has an age the
        // freshness filter can compare.
        values.put("time", location.time > 0 ? location.time : System.currentTimeMillis());
        getWritableDatabase().insert("geo_location", null, values);
    }

    /**
     * The newest fresh entry near the point, or null.
     */
    public synchronized GeoLocation query(GeoPoint point) {
        GeoLocationManager manager = GeoLocationManager.getInstance();
        // The manager hears of the cache lookup before the query runs; the success or error call
        // comes after the cursor is closed.
        manager.beginRequestByCache(point);
        // Rows older than this cutoff are skipped. For example, with a max age of 3,600,000 ms,
        // only places saved within the last hour qualify.
        long oldest = System.currentTimeMillis() - manager.getCacheMaxAge();
        // Builds a box of ±NEAR degrees on each axis. For lat 31.20 and lng 121.40 the bounds are
        // 31.15–31.25 and 121.35–121.45, inclusive through BETWEEN. The bounds are passed as
        // strings, and the REAL affinity of the columns makes SQLite compare them as numbers.
        String[] args = {String.valueOf(point.lat - NEAR), String.valueOf(point.lat + NEAR),
                String.valueOf(point.lng - NEAR), String.valueOf(point.lng + NEAR), String.valueOf(oldest)};
        GeoLocation location = null;
        try (Cursor c = getReadableDatabase().query("geo_location", null,
                "lat BETWEEN ? AND ? AND lng BETWEEN ? AND ? AND time >= ?", args, null, null, "time DESC", "1")) {
            if (c.moveToFirst()) {
                location = new GeoLocation();
                // Setting errorCode to 0 makes the cached place count as a success for isSuccess
                // and isValid.
                location.errorCode = 0;
                location.lat = c.getDouble(c.getColumnIndexOrThrow("lat"));
                location.lng = c.getDouble(c.getColumnIndexOrThrow("lng"));
                location.locationName = c.getString(c.getColumnIndexOrThrow("city_name"));
                location.formattedAddress = c.getString(c.getColumnIndexOrThrow("long_name"));
                location.description = c.getString(c.getColumnIndexOrThrow("show_name"));
                location.time = c.getLong(c.getColumnIndexOrThrow("time"));
            }
        }
        if (location != null) {
            manager.requestByCacheSuccess(location);
        } else {
            // When no row matches, the manager gets code -1 and the caller gets null.
            manager.requestByCacheError(-1, "no cache");
        }
        return location;
    }
}
