/*
 * Singleton store for CityWeather rows in the table named after CityWeatherMiddleware, reached
 * through the LitePal database. initialize seeds a default row with cityid 0. insert and update
 * write rows from ContentValues, while query and delete call SQLiteDatabase directly.
 * readCityWeathers turns a cursor back into CityWeather objects. In delete, some first
 * selectionArgs values act as commands rather than filters. Each method uses the database handle
 * that getDatabase fetches once and then reuses.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;
import android.util.Log;

import com.welnodor.sdk.lib.weatherdata.core.db.CityWeatherMiddleware;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;

public class CityWeatherDao implements EntityDao {

    /**
     * With double-checked locking, volatile makes the fully built instance visible to other
     * threads.
     */
    private static volatile CityWeatherDao instance;

    private volatile SQLiteDatabase database = null;

    /**
     * The context is not kept, and the instance built by the first call is returned for every
     * later context.
     */
    private CityWeatherDao(Context context) {

    }

    public static CityWeatherDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CityWeatherDao.class) {
                if (instance == null) {
                    instance = new CityWeatherDao(context);
                }
            }
        }
        return instance;
    }

    public String getTableName() {
        // The table name is the model class's simple name, so query, update, delete and the -1
        // fix-up in saveCityWeather all follow any rename of that class.
        return CityWeatherMiddleware.class.getSimpleName();
    }

    @Override
    public void initialize(Context context) {

        List<CityWeatherMiddleware> list = DataSupport.where("iscurrent = ?", "1").find(CityWeatherMiddleware.class);
        // Set to 1 only when no row is marked current, so the seeded default row becomes current
        // only on a table that has none.
        int needInitCurrent = list == null || list.size() == 0 ? 1 : 0;
        List<CityWeatherMiddleware> defaultlist = DataSupport.where("cityid = ?", "0").find(CityWeatherMiddleware.class);
        // The default row (cityid 0) is seeded only once; later calls find it and change nothing.
        if (defaultlist == null || defaultlist.size() == 0) {
            CityWeatherMiddleware cityWeatherMiddleware = new CityWeatherMiddleware(context, new CityWeather());
            cityWeatherMiddleware.isCurrent = needInitCurrent;
            cityWeatherMiddleware.saveOrUpdate();
        }
    }

    @Override
    public Object insert(Context context, ContentValues contentValues) {
        return saveCityWeather(context, contentValues);
    }

    @Override
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {

        SQLiteDatabase database = getDatabase();
        if (database != null && database.isOpen()) {
            return database.query(getTableName(),
                    projection, selection, selectionArgs, groupBy, having, orderBy
            );
        }
        // Null when the database is not open, so callers must check before reading.
        return null;
    }

    public List<CityWeather> readCityWeathers(Context context, Cursor cursor) {
        List<CityWeather> list = new ArrayList<>();
        // A null cursor gives an empty list.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int cityId = cursor.getInt(cursor.getColumnIndex("cityid"));
                    String cityData = cursor.getString(cursor.getColumnIndex("citydata"));
                    String weatherData = cursor.getString(cursor.getColumnIndex("weatherdata"));
                    int isCurrent = cursor.getInt(cursor.getColumnIndex("iscurrent"));
                    CityWeatherMiddleware data = new CityWeatherMiddleware();
                    data.cityId = cityId;
                    data.cityData = cityData;
                    data.weatherData = weatherData;
                    data.isCurrent = isCurrent;
                    // Each row is rebuilt into a CityWeather through CityWeatherMiddleware from
                    // its stored text columns.
                    list.add(data.createCityWeather(context));
                } while (cursor.moveToNext());
            }
            // The cursor is closed here, so callers must not read from it after this call.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    public CityWeather saveCityWeather(Context context, ContentValues contentValues) {
        SQLiteDatabase database = getDatabase();
        // Built with a null CityWeather; every stored field is filled from contentValues below.
        CityWeatherMiddleware cityWeatherMiddleware = new CityWeatherMiddleware(context, null);
        //直接根据城市id进行更新
        int cityId = contentValues.getAsInteger("cityid");
        cityWeatherMiddleware.cityId = cityId;
        cityWeatherMiddleware.cityData = contentValues.getAsString("citydata");
        cityWeatherMiddleware.weatherData = contentValues.getAsString("weatherdata");
        // getAsInteger returns null for a missing key, and unboxing that null into int throws.
        // Both cityid and iscurrent must therefore be supplied.
        cityWeatherMiddleware.isCurrent = contentValues.getAsInteger("iscurrent");
        // Updates the row whose cityid matches, or inserts a new one when none does.
        cityWeatherMiddleware.saveOrUpdate("cityid = ?", cityWeatherMiddleware.cityId + "");

        //如果插入的cityid为-1，则需要把cityid归位到实际的int值（litepal的表没配置_id默认值所致）
        if (cityWeatherMiddleware.cityId == -1) {
            if (database != null && database.isOpen()) {
                // Each row still holding cityid -1 gets its own id copied into cityid. For
                // example, a row with id 7 ends with cityid 7, and the returned CityWeather
                // carries 7.
                Cursor cursor = database.query(getTableName(), new String[]{"id", "cityid"},
                        "cityid = ?", new String[]{"-1"}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        int realCityId = cursor.getInt(cursor.getColumnIndex("id"));
                        ContentValues newValues = new ContentValues();
                        newValues.put("cityid", realCityId);
                        int updateCount = database.update(getTableName(), newValues,
                                "id = ?", new String[]{realCityId + ""});
                        if (updateCount > 0) {
                            cityWeatherMiddleware.cityId = realCityId;
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                } else if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        // Built from the saved values, including an id corrected by the step above.
        return cityWeatherMiddleware.createCityWeather(context);
    }

    @Override
    public int delete(Context context, String selection, String[] selectionArgs) {
        SQLiteDatabase database = getDatabase();

        // With "-5", the selection is ignored and every row except cityid 0 is deleted.
        if (selectionArgs != null && selectionArgs.length > 0 && TextUtils.equals(selectionArgs[0], "-5") && database != null && database.isOpen()) {
            // 特殊参数 -5 用于只删除非默认城市，保留默认城市
            Log.d("SQLITE","delete");
            return database.delete(getTableName(), "cityid != ? ", new String[]{0 + ""});
        } else if (selectionArgs != null && selectionArgs.length > 0 && TextUtils.equals(selectionArgs[0], "-4")) {
            // 特殊参数 -4 用于重置自增长ID
            try {
                ContentValues newValues = new ContentValues();
                newValues.put("seq", "1");

                // Resets the table's AUTOINCREMENT counter in sqlite_sequence, whose row is keyed
                // by the lower-case table name.
                database.update("sqlite_sequence", newValues, "name = ? ",
                        new String[]{getTableName().toLowerCase()});
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This branch deletes nothing and returns -1 whether or not the reset succeeded.
            return -1;
        } else if (selectionArgs != null && selectionArgs.length != 0 && !TextUtils.equals(selectionArgs[0], "0") && database != null && database.isOpen()) {
            // 特殊参数 0 忽略删除请求
            return database.delete(getTableName(), selection, selectionArgs);
        }
        // Reached with no arguments, a first argument of "0", or a database that is not open;
        // nothing is deleted.
        return -1;
    }

    @Override
    public int update(Context context, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = getDatabase();
        if (database != null && database.isOpen()) {
            // Only the known columns are copied, so any other keys in values are dropped.
            ContentValues newValues = new ContentValues();
            if (values.containsKey("cityid"))
                newValues.put("cityid", values.getAsString("cityid"));
            if (values.containsKey("citydata"))
                newValues.put("citydata", values.getAsString("citydata"));
            if (values.containsKey("weatherdata"))
                newValues.put("weatherdata", values.getAsString("weatherdata"));
            // iscurrent is written only when updatecurrent is also true. For example, {iscurrent:
            // 1} alone leaves the current flag unchanged.
            if (values.containsKey("updatecurrent") && values.getAsBoolean("updatecurrent") && values.containsKey("iscurrent")) {
                newValues.put("iscurrent", values.getAsString("iscurrent"));
            }
            try {
                return database.update(getTableName(), newValues, selection, selectionArgs);
            } catch (SQLiteFullException e) {
                e.printStackTrace();
                // -2 signals a full database, unlike -1, which means the database was not open.
                return -2;
            }
        }
        return -1;
    }

    /**
     * Fetched from LitePal once under the instance lock; volatile lets other threads see the
     * stored handle.
     */
    private SQLiteDatabase getDatabase() {
        if (database == null) {
            synchronized (this) {
                if (database == null) {
                    database = LitePal.getDatabase();
                }
            }
        }
        return database;
    }
}
