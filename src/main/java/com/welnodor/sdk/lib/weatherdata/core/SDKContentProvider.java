/*
 * Shares city weather records, a units-settings row and an SDK timing-settings row among
 * cooperating apps through an Android ContentProvider, and offers ContentProviderHelper for
 * client-side access. ProviderConfig derives each app's authority from its package name plus
 * ".SDKContentProvider" and holds URI sets for the current app, the main app and the synced app
 * list. Writes that reach the provider notify observers on record-specific URIs. City writes in
 * the main app, and config writes not flagged IS_SELF, then wake the synced apps' awake providers
 * and broadcast a sync intent carrying the group id. The helper targets the main app's provider
 * while a probe query answers, otherwise resets the main app, retries, and falls back to the
 * current app.
 */
package com.welnodor.sdk.lib.weatherdata.core;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.weatherdata.core.config.SDKConfigManager;
import com.welnodor.sdk.lib.weatherdata.core.config.SDKConfigUnit;
import com.welnodor.sdk.lib.weatherdata.core.db.CityWeatherMiddleware;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnit;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

import unnamed.CityWeather;
import unnamed.CityWeatherDao;
import unnamed.SyncAppInfo;
import unnamed.LogUtils;

/**
 * Routes each incoming URI path to the city weather storage object, to a raw LitePal database
 * query, or to a LitePal model save, using the integer codes below as switch labels.
 */
public class SDKContentProvider extends ContentProvider {

    /**
     * Built in onCreate against this app's authority; URIs under another authority or path return
     * NO_MATCH and take the default branches.
     */
    private UriMatcher uriMatcher;

    private final int matchInsertCityWeather = 0;
    /**
     * Shares a switch arm with matchWeatherAll in delete; both delete paths registered in onCreate
     * map to matchWeatherAll.
     */
    private final int matchDeleteCityWeather = 9;
    /**
     * Code for both "CityWeather/delete" and "CityWeather/deleteCityWeather".
     */
    private final int matchWeatherAll = 1;
    private final int matchUpdateCityWeather = 2;
    private final int matchQueryCityWeather = 3;

    /**
     * The units-settings row is read through convertWeatherCursor, so callers see one collapsed
     * row rather than the raw table.
     */
    private final int matchQueryUnitConfig = 4;
    private final int matchInsertUnitConfig = 5;

    /**
     * Registered for both "SDKConfig/query" and "SDKConfigManager/query", so either path reaches
     * the same table.
     */
    private final int matchQuerySdkConfig = 6;
    private final int matchInsertSdkConfig = 7;

    private final String cityWeatherName = CityWeather.class.getSimpleName();
    /**
     * Simple class names are used as table names in the raw queries below, so renaming
     * SDKConfigUnit or WeatherDataUnit changes which table query reads.
     */
    private final String sdkConfigName = SDKConfigUnit.class.getSimpleName();
    private final String weatherName = WeatherDataUnit.class.getSimpleName();
    /**
     * Obtained when the provider instance is constructed, before onCreate runs; query checks
     * isOpen before each use and returns null when it is closed.
     */
    SQLiteDatabase database = LitePal.getDatabase();

    /**
     * URI set of the app this provider runs in; insert, delete and update notify observers on its
     * URIs, not on the main app's.
     */
    private ProviderConfig.ProviderUris config = null;

    /**
     * SDKContext is created first because ProviderConfig reads the sync manager from it. The
     * matcher is then filled with this app's authority. Several paths share one code, so their
     * handlers cannot tell them apart. City weather storage is initialized last, after the matcher
     * exists.
     */
    @Override
    public boolean onCreate() {
        SDKContext.getInstance();
        config = ProviderConfig.getInstance(SDKContext.getContext()).getCurrentApp();
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(config.authority, "CityWeather/insert", matchInsertCityWeather);
        uriMatcher.addURI(config.authority, "CityWeather/delete", matchWeatherAll);
        uriMatcher.addURI(config.authority, "CityWeather/deleteCityWeather", matchWeatherAll);
        uriMatcher.addURI(config.authority, "CityWeather/update", matchUpdateCityWeather);
        uriMatcher.addURI(config.authority, "CityWeather/query", matchQueryCityWeather);
        uriMatcher.addURI(config.authority, "UnitConfig/query", matchQueryUnitConfig);
        uriMatcher.addURI(config.authority, "UnitConfig/insert", matchInsertUnitConfig);
        uriMatcher.addURI(config.authority, "SDKConfig/query", matchQuerySdkConfig);
        uriMatcher.addURI(config.authority, "SDKConfigManager/query", matchQuerySdkConfig);
        uriMatcher.addURI(config.authority, "SDKConfig/insert", matchInsertSdkConfig);
        uriMatcher.addURI(config.authority, "SDKConfigManager/insert", matchInsertSdkConfig);
        SDKContext.getInstance().getSDKCityWeatherStorage().initialize(SDKContext.getContext());
        return false;
    }

    /**
     * Serves three reads: city weather rows converted to a fixed six-column layout, SDK config
     * rows returned as the table gives them, and the units row collapsed to one row. Returns null
     * for an unmatched URI, a closed database or an empty city result. The helper reads a null
     * cursor as an unreachable provider.
     */
    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Looks up and logs the current app info on every query call, before matching.
        Log.d("SDKContentProvider", "------APP_id---- " + SDKContext.getInstance().getSDKSyncManager().getCurrentAppInfo(getContext()).toString());
        int match = uriMatcher.match(uri);
        switch (match) {
            case matchQueryCityWeather:
                // Grouping and having are passed as null; projection, selection, arguments and
                // order come from the caller.
                Cursor cursor = SDKContext.getInstance().getSDKCityWeatherStorage().query(projection, selection, selectionArgs, null, null, sortOrder);
                // An empty city result becomes null here, so the helper's queryCityWeathers then
                // repeats the query against the current app's own provider.
                return convertCityCursor(cursor);

            case matchQuerySdkConfig:
                if (database.isOpen()) {
                    // Returned without conversion, so column names are whatever the LitePal table
                    // for SDKConfigUnit holds.
                    return database.query(sdkConfigName, projection, selection, selectionArgs, null, null, sortOrder);
                }
                break;


            case matchQueryUnitConfig:
                Cursor cursor_unit = null;
                if (database.isOpen()) {
                    cursor_unit = database.query(weatherName, projection, selection, selectionArgs, null, null, sortOrder);
                    // convertWeatherCursor returns one row even for an empty table, so this branch
                    // yields a non-null cursor whenever the database is open; getProviderUris
                    // relies on that for its probe.
                    return convertWeatherCursor(cursor_unit);
                }
                break;


            default:
                Log.d("SDKContentProvider", "uri不匹配" + uri);
                break;
        }

        // Reached by unmatched URIs and by config queries while the database is closed.
        return null;
    }

    /**
     * Reports a directory type for the city query path and an item type for every other URI,
     * including unmatched ones; both embed this app's authority.
     */
    @Nullable
    @Override
    public String getType(Uri uri) {
        int match = uriMatcher.match(uri);
        if (match == matchQueryCityWeather) {
            return "vnd.android.cursor.dir/vnd." + config.authority;
        } else {
            return "vnd.android.cursor.item/vnd." + config.authority;
        }
    }


    /**
     * Handles three writes: a city weather insert through storage, and LitePal saves of the SDK
     * config and units rows. Each returns the request URI with an id appended, or null for an
     * unmatched URI.
     */
    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.d("SDKContentProvider", "insert:" + uri);
        int match = uriMatcher.match(uri);
        switch (match) {
            case matchInsertCityWeather:

                // The storage insert returns an object that is cast to CityWeather; its cityId is
                // used for both notifications and the returned URI.
                CityWeather cityWeather = (CityWeather) SDKContext.getInstance().getSDKCityWeatherStorage().insert(getContext(), values);
                getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(config.insertUri, cityWeather.cityId), null);
                // The helper's insertCityWeather always puts "updateweather", so this extra
                // notification on cityUpdateUri depends on its boolean argument.
                if (values.containsKey("updateweather")) {
                    if (values.getAsBoolean("updateweather")) {
                        getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(config.cityUpdateUri, cityWeather.cityId), null);
                    }
                }
                // Only the main app spreads city inserts to the synced apps; other apps just store
                // and notify locally.
                if (ProviderConfig.getInstance(getContext()).isMainApp(getContext())) {
                    LogUtils.logMultiline("sdk_sync", "SDKContextPrivade:", uri.toString(), "insert sync");
                    notifyOtherProviders(getContext());
                    // Providers are woken before the broadcast is sent.
                    getContext().sendBroadcast(createSyncIntent(SYNC_INTENT_DATA));
                }
                // The helper parses the trailing segment back to the city id; a negative value is
                // treated as failure there.
                return ContentUris.withAppendedId(uri, cityWeather.cityId);

            case matchInsertSdkConfig:
                // The three time values and IS_SELF are read from values; saveSDKConfigUnit in the
                // helper supplies all four keys.
                SDKConfigUnit sdkConfigUnit = new SDKConfigUnit();
                sdkConfigUnit.setAutoLocationTime(values.getAsLong(SDKConfigUnit.DB_COLUMN_NAME_AOTU_LOCATION_TIME));
                sdkConfigUnit.setUpdateWeatherTime(values.getAsLong(SDKConfigUnit.DB_COLUMN_NAME_UPDATE_WEATHER_IIME));
                sdkConfigUnit.setUpdateTime(values.getAsLong(SDKConfigUnit.DB_COLUMN_NAME_UPDATE_IIME));
                Log.d("SDKContentProvider", "save time:" + sdkConfigUnit.getUpdateTime());
                boolean res = sdkConfigUnit.saveOrUpdate();
                Log.d("SDKContentProvider", "result:" + res);
                // Observers of sdkConfigUri are notified whether or not the save succeeded.
                getContext().getContentResolver().notifyChange(config.sdkConfigUri, null);
                // With IS_SELF true the write stays local: no waking, broadcast or manager
                // refresh, so a write flagged as its own does not start another sync round. With
                // IS_SELF false the in-memory SDKConfigManager state is also refreshed.
                if (!values.getAsBoolean(WeatherDataUnit.IS_SELF)) {
                    notifyOtherProviders(getContext());
                    getContext().sendBroadcast(createSyncIntent(SYNC_INTENT_SDKCONFIGMANAGER));
                    SDKConfigManager.getInstance().refreshSDKConfigUnit();
                }
                // The config row has no meaningful id, so 0 is appended.
                return ContentUris.withAppendedId(uri, 0);


            case matchInsertUnitConfig:
                // Mirrors the SDK config branch: fields are copied from values by column name,
                // saved with LitePal, observers of unitConfigUri notified, and propagation skipped
                // when IS_SELF is true.
                WeatherDataUnit weatherData = new WeatherDataUnit();
                weatherData.setSpeed(values.getAsString(WeatherDataUnit.DB_COLUMN_NAME_SPEED));
                weatherData.setClock(values.getAsString(WeatherDataUnit.DB_COLUMN_NAME_CLOCK_24));
                weatherData.setDistance(values.getAsString(WeatherDataUnit.DB_COLUMN_NAME_DISTANCE));
                weatherData.setPrec(values.getAsString(WeatherDataUnit.DB_COLUMN_NAME_PREC));
                weatherData.setPres(values.getAsString(WeatherDataUnit.DB_COLUMN_NAME_PRES));
                weatherData.setTemp(values.getAsString(WeatherDataUnit.DB_COLUMN_NAME_TEMP));
                weatherData.setUpdateTime(values.getAsLong(WeatherDataUnit.DB_COLUMN_NAME_UPDATE_TIME));
                boolean result = weatherData.saveOrUpdate();
                Log.d("SDKContentProvider", "result:" + result);
                getContext().getContentResolver().notifyChange(config.unitConfigUri, null);
                // saveWeatherUnit in the helper sets IS_SELF from its isSelf argument, so a false
                // value here means the write came through the main-app route.
                if (!values.getAsBoolean(WeatherDataUnit.IS_SELF)) {
                    notifyOtherProviders(getContext());
                    getContext().sendBroadcast(createSyncIntent(SYNC_INTENT_WEATHERUNIT));
                    WeatherDataUnitManager.getInstance().refreshWeatherUnit();
                }
                // As with SDK config, the returned id is fixed at 0.
                return ContentUris.withAppendedId(uri, 0);

            default:
                Log.d("SDKContentProvider", "uri不匹配" + uri);
                break;
        }
        return null;
    }

    /**
     * Returns the city id parsed from the first selection argument, not a row count. The value is
     * -1 when nothing was deleted, when no arguments were given or when parsing fails. The
     * helper's deleteCityWeather treats a negative value as failure.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int id = -1;
        Log.d("SDKContentProvider", "deleteCityWeather:" + uri);
        int match = uriMatcher.match(uri);
        switch (match) {
            case matchDeleteCityWeather:
            case matchWeatherAll:
                int result = SDKContext.getInstance().getSDKCityWeatherStorage().delete(getContext(), selection, selectionArgs);
                if (result > 0) {
                    // With selection "cityid = ? " and arguments {"7"} the id becomes 7 and
                    // observers of .../CityWeather/delete/7 are notified.
                    if (selectionArgs != null && selectionArgs.length > 0) {
                        try {
                            id = Integer.parseInt(selectionArgs[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // If parsing failed while rows were deleted, -1 is appended to the notified
                    // URI.
                    getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(config.deleteUri, id), null);
                }
                // The main-app check runs whether or not storage deleted anything, so a delete
                // that matched no rows still triggers waking and a broadcast.
                if (ProviderConfig.getInstance(getContext()).isMainApp(getContext())) {
                    LogUtils.logMultiline("sdk_sync", "SDKContextPrivade:", uri.toString(), "delete sync");
                    notifyOtherProviders(getContext());
                    getContext().sendBroadcast(createSyncIntent(SYNC_INTENT_DATA));
                }
                // The city id is returned to the caller in place of a row count.
                return id;

            default:
                Log.d("SDKContentProvider", "uri不匹配" + uri);
                return -1;
        }
    }

    /**
     * Returns the city id parsed from the first selection argument, or -1 when storage updated no
     * rows; the helper's updateCityWeather passes that value to getCityWeather. The notified URI
     * carries a negated id when the city itself or its current flag changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Log.d("SDKContentProvider", "update:" + uri);
        int match = uriMatcher.match(uri);
        boolean updatecity = false;
        boolean updatecurrent = false;
        switch (match) {

            case matchUpdateCityWeather:
                if (values.containsKey("updateweather")) {
                    values.getAsBoolean("updateweather");
                }
                // The flags default to false when the caller leaves the keys out.
                if (values.containsKey("updatecity")) {
                    updatecity = values.getAsBoolean("updatecity");
                }
                if (values.containsKey("updatecurrent")) {
                    updatecurrent = values.getAsBoolean("updatecurrent");
                }
                // The flag keys stay in values handed to storage alongside the city columns.
                int i = SDKContext.getInstance().getSDKCityWeatherStorage().update(getContext(), values, selection, selectionArgs);
                if (i <= 0) {
                    return -1;
                }
                // -2 is returned, and notified, when arguments are missing or the first one does
                // not parse as an integer.
                int id = -2;
                if (selectionArgs != null && selectionArgs.length > 0) {
                    try {
                        id = Integer.parseInt(selectionArgs[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 城市或当前城市变更时通知负的id，id为0时通知-1
                int finalId = -1;
                // Worked cases: id 3 with neither flag set notifies .../CityWeather/update/3; id 3
                // with updatecity set notifies .../update/-3; id 0 with a flag set notifies
                // .../update/-1, because -0 could not be told apart from 0.
                if (!updatecity && !updatecurrent) {
                    finalId = id;
                } else if (id != 0) {
                    finalId = -id;
                }
                // Notifies on this app's cityUpdateUri, not the main app's.
                getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(config.cityUpdateUri, finalId), null);
                if (ProviderConfig.getInstance(getContext()).isMainApp(getContext())) {
                    LogUtils.logMultiline("sdk_sync", "SDKContextPrivade:", uri.toString(), "update sync");
                    notifyOtherProviders(getContext());
                    getContext().sendBroadcast(createSyncIntent(SYNC_INTENT_DATA));
                }
                // The caller receives the unnegated id, even when a negated one was notified.
                return id;

            default:
                Log.d("SDKContentProvider", "uri不匹配" + uri);
                return -1;
        }
    }

    /**
     * Creates a new helper per call; its constructor keeps nothing, and wakeAllApps reads the app
     * list from the ProviderConfig singleton.
     */
    private void notifyOtherProviders(Context context) {
        // 唤醒所有app里的ContentProvider
        new SDKContentProvider.ContentProviderHelper(context).wakeAllApps(context);
    }

    /**
     * Extra key whose value is the sync manager's group id for this app.
     */
    public static final String SYNC_INTENT_FILTER_KEY_VERSION = "groupId";

    /**
     * Sent after city weather inserts, updates and deletes made in the main app.
     */
    public static final String SYNC_INTENT_DATA = "com.welnodor.sdk.lib.weatherdata.sync.Data";
    /**
     * Sent after a units-settings write not flagged IS_SELF.
     */
    public static final String SYNC_INTENT_WEATHERUNIT = "com.welnodor.sdk.lib.weatherdata.sync.WeatherUnit";
    /**
     * Sent after an SDK config write not flagged IS_SELF.
     */
    public static final String SYNC_INTENT_SDKCONFIGMANAGER = "com.welnodor.sdk.lib.weatherdata.sync.SDKConfigManager";

    /**
     * Builds a broadcast intent for the given action, tagged with the group id and flagged to
     * reach apps in the stopped state; the caller sends it.
     */
    public Intent createSyncIntent(String action) {
        Intent i = new Intent(action);

        // Logs a trace entry before the intent is filled in.
        LogUtils.traceStart(getContext(), SDKContentProvider.class, "getSyncIntent", "FLAG_INCLUDE_STOPPED_PACKAGES");

        i.putExtra(SYNC_INTENT_FILTER_KEY_VERSION, SDKContext.getInstance().getSDKSyncManager().getGroupId(getContext()));
        // 32 即 Intent.FLAG_INCLUDE_STOPPED_PACKAGES，让已停止的应用也能收到广播
        i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        return i;
    }


    /**
     * Copies city rows into a MatrixCursor with six columns, filling each reserve column with the
     * same text as its main column. Returns null for a null or empty source and closes the source
     * in both the empty and the filled case, since the copy no longer needs it.
     */
    private Cursor convertCityCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        // moveToFirst doubles as the emptiness test, so the do-while below starts on the first
        // row.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        // Column order must match the order of values in addRow below.
        String[] column = new String[]{
                "cityid",
                CITY_DATA,
                CITY_DATA_RESERVE,
                WEATHER_DATA,
                WEATHER_DATA_RESERVE,
                CITY_IS_CURRENT

        };
        MatrixCursor mc = new MatrixCursor(column);
        do {
            // Values are looked up by name, so the source must carry cityid, citydata, weatherdata
            // and iscurrent; the helper passes a null projection.
            int cityId = cursor.getInt(cursor.getColumnIndex("cityid"));
            String cityData = cursor.getString(cursor.getColumnIndex(CITY_DATA));
            String weatherData = cursor.getString(cursor.getColumnIndex(WEATHER_DATA));
            mc.addRow(new Object[]{
                    cityId,
                    cityData,
                    cityData,
                    weatherData,
                    weatherData,
                    cursor.getInt(cursor.getColumnIndex(CITY_IS_CURRENT))
            });
        } while (cursor.moveToNext());

        // The source is closed once its rows are copied, since the MatrixCursor holds its own
        // copy.
        if (!cursor.isClosed()) {
            cursor.close();
        }

        return mc;
    }

    /**
     * Collapses the units table to one row with paired current and OLD columns holding the same
     * value. Returns null only for a null source. An empty table yields one row of empty strings
     * and an update time of 0.
     */
    private Cursor convertWeatherCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        String[] column = new String[]{
                WeatherDataUnit.DB_COLUMN_NAME_SPEED,
                WeatherDataUnit.DB_COLUMN_NAME_SPEED_OLD,
                WeatherDataUnit.DB_COLUMN_NAME_TEMP,
                WeatherDataUnit.DB_COLUMN_NAME_TEMP_OLD,
                WeatherDataUnit.DB_COLUMN_NAME_DISTANCE,
                WeatherDataUnit.DB_COLUMN_NAME_DISTANCE_OLD,
                WeatherDataUnit.DB_COLUMN_NAME_PRES,
                WeatherDataUnit.DB_COLUMN_NAME_PRES_OLD,
                WeatherDataUnit.DB_COLUMN_NAME_PREC,
                WeatherDataUnit.DB_COLUMN_NAME_PREC_OLD,
                WeatherDataUnit.DB_COLUMN_NAME_CLOCK_24,
                WeatherDataUnit.DB_COLUMN_NAME_CLOCK_24_OLD,
                WeatherDataUnit.DB_COLUMN_NAME_UPDATE_TIME

        };
        MatrixCursor mc = new MatrixCursor(column);
        // Defaults used when the source has no rows.
        String speeds = "";
        String temps = "";
        String distance = "";
        String pres = "";
        String prec = "";
        String clock_24 = "";
        long updateTime = 0l;
        // Each row overwrites the previous values, so with two rows the second row's values are
        // returned.
        if (cursor.moveToFirst()) {
            do {
                speeds = cursor.getString(cursor.getColumnIndex(WeatherDataUnit.DB_COLUMN_NAME_SPEED));
                temps = cursor.getString(cursor.getColumnIndex(WeatherDataUnit.DB_COLUMN_NAME_TEMP));
                distance = cursor.getString(cursor.getColumnIndex(WeatherDataUnit.DB_COLUMN_NAME_DISTANCE));
                pres = cursor.getString(cursor.getColumnIndex(WeatherDataUnit.DB_COLUMN_NAME_PRES));
                prec = cursor.getString(cursor.getColumnIndex(WeatherDataUnit.DB_COLUMN_NAME_PREC));
                clock_24 = cursor.getString(cursor.getColumnIndex(WeatherDataUnit.DB_COLUMN_NAME_CLOCK_24));
                updateTime = cursor.getLong(cursor.getColumnIndex(WeatherDataUnit.DB_COLUMN_NAME_UPDATE_TIME));
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        // The row is added after the source is closed; only the copied values are used.
        mc.addRow(new Object[]{
                speeds,
                speeds,
                temps,
                temps,
                distance,
                distance,
                pres,
                pres,
                prec,
                prec,
                clock_24,
                clock_24,
                updateTime
        });
        return mc;
    }


    // city_data的key值
    public static final String CITY_DATA = "citydata";
    /**
     * Reserve column filled with the same city text as citydata in convertCityCursor.
     */
    public static final String CITY_DATA_RESERVE = "citydatares";
    // weather_data的key值
    public static final String WEATHER_DATA = "weatherdata";
    /**
     * Reserve column filled with the same weather text as weatherdata in convertCityCursor.
     */
    public static final String WEATHER_DATA_RESERVE = "weatherdatares";
    // isCurrent的key值
    public static final String CITY_IS_CURRENT = "iscurrent";


    /**
     * provider配置类。
     */
    public static class ProviderConfig {

        /**
         * Holds the single ProviderConfig instance; volatile so the double-checked creation in
         * getInstance publishes a fully built object.
         */
        private static volatile ProviderConfig mainApp = null;
        /**
         * Replaced on each refresh; falls back to this app's own package when the sync manager
         * reports no main app.
         */
        private ProviderUris mainAppUris;
        /**
         * Rebuilt by refresh; getApps hands out copies so callers iterate a snapshot.
         */
        private List<ProviderUris> apps = new ArrayList<ProviderUris>();

        /**
         * Set once in the constructor and not changed by refresh.
         */
        private ProviderUris currentApp;

        /**
         * The current app comes from the sync manager's current app info; refresh then fills the
         * main app and the synced list.
         */
        private ProviderConfig(Context context) {
            Log.d("KKK::::::1", SDKContext.getInstance().getSDKSyncManager().getCurrentAppInfo(context).packageName);
            currentApp = new ProviderUris(SDKContext.getInstance().getSDKSyncManager().getCurrentAppInfo(context).packageName);
            refresh(context);
        }

        /**
         * Double-checked creation; the context matters only on the first call, and later calls
         * ignore it.
         */
        public static final ProviderConfig getInstance(Context context) {
            if (mainApp == null) {
                synchronized (ProviderConfig.class) {
                    if (mainApp == null) {
                        mainApp = new ProviderConfig(context);
                    }
                }
            }
            return mainApp;
        }

        // 判断当前app是不是主app。
        public boolean isMainApp(Context context) {
            // Decides by package name alone; the provider uses the result to choose whether city
            // writes are spread to other apps.
            LogUtils.logMultiline("sdk_sync", "isMainApp", currentApp.toString(), mainAppUris.toString());

            // Either side null yields false, so propagation does not happen.
            if (currentApp == null || mainAppUris == null) {
                LogUtils.logMultiline("sdk_sync", "isMainApp result", "false");
                return false;
            }

            LogUtils.logMultiline("sdk_sync", "isMainApp result", TextUtils.equals(mainAppUris.packageName, currentApp.packageName) + "");

            return TextUtils.equals(mainAppUris.packageName, currentApp.packageName);
        }

        public ProviderUris getCurrentApp() {
            return currentApp;
        }

        /**
         * Returns the URI set from the most recent refresh; getProviderUris re-reads it after
         * resetting the main app.
         */
        public ProviderUris getMainApp() {
            return mainAppUris;
        }

        public List<ProviderUris> getApps() {
            return new ArrayList<ProviderUris>(apps); // 返回一个复制的集合。
        }

        // 手动刷新，重新添加所有app。
        public void refresh(Context context) {
            // Locked on the instance so two refreshes cannot interleave the clear and the
            // re-adding.
            synchronized (this) {
                String pkgName;
                // A null main app info falls back to this context's package, which makes this app
                // its own main app.
                SyncAppInfo info = SDKContext.getInstance().getSDKSyncManager().getMainAppInfo(context);

                if (info != null) {
                    pkgName = info.packageName;
                } else {
                    pkgName = context.getPackageName();
                }
                Log.d("KKK::::::2", pkgName);
                // 添加主app。
                mainAppUris = new ProviderUris(pkgName);
                // 添加其它app。
                List<SyncAppInfo> appsp = SDKContext.getInstance().getSDKSyncManager().getSyncAppInfos(context);
                // Cleared before re-adding; a null or empty list from the sync manager leaves no
                // apps to wake.
                apps.clear();
                if (appsp != null && appsp.size() != 0) {
                    for (SyncAppInfo infos : appsp) {
                        Log.d("KKK::::::3", infos.packageName);
                        apps.add(new ProviderUris(infos.packageName));
                    }
                }
            }
        }

        public static class ProviderUris {
            public String authority;
            public Uri baseUri;
            public Uri insertUri;
            public Uri cityWeatherUri;
            public Uri deleteUri;
            public Uri cityUpdateUri;
            public Uri cityQueryUri;
            public Uri awakeUri;
            public String packageName;

            public Uri unitConfigUri;
            public Uri unitConfigQueryUri;
            public Uri unitConfigInsertUri;

            public Uri sdkConfigUri;
            public Uri sdkConfigQueryUri;
            public Uri sdkConfigInsertUri;


            public ProviderUris(String pkgName) {
                packageName = pkgName;
                authority = packageName + ".SDKContentProvider";
                Log.d("ContentProviderConfig", "----mAuthority---- " + authority);
                // The awake URI uses a separate authority; wakeAllApps queries it to start that
                // app's process.
                awakeUri = Uri.parse("content://" + packageName + ".AwakeContentProvider");
                baseUri = Uri.parse("content://" + authority + "/");
                // The query, insert, update and delete paths here match the ones registered in
                // onCreate.
                deleteUri = Uri.parse("content://" + authority + "/CityWeather/delete");
                insertUri = Uri.parse("content://" + authority + "/CityWeather/insert");
                // No path registered in onCreate matches this bare collection URI.
                cityWeatherUri = Uri.parse("content://" + authority + "/CityWeather");
                cityQueryUri = Uri.parse("content://" + authority + "/CityWeather/query");
                cityUpdateUri = Uri.parse("content://" + authority + "/CityWeather/update");

                // Bare path that the provider notifies after SDK config writes; no handler matches
                // it.
                sdkConfigUri = Uri.parse("content://" + authority + "/SDKConfig");
                sdkConfigQueryUri = Uri.parse("content://" + authority + "/SDKConfig/query");
                sdkConfigInsertUri = Uri.parse("content://" + authority + "/SDKConfig/insert");

                // Bare path that the provider notifies after units-settings writes; no handler
                // matches it.
                unitConfigUri = Uri.parse("content://" + authority + "/UnitConfig");
                unitConfigQueryUri = Uri.parse("content://" + authority + "/UnitConfig/query");
                unitConfigInsertUri = Uri.parse("content://" + authority + "/UnitConfig/insert");
            }

            /**
             * Two URI sets are equal when their package names are equal; all other fields follow
             * from the package.
             */
            @Override
            public boolean equals(Object o) {
                if (o instanceof ProviderUris) {
                    return TextUtils.equals(((ProviderUris) o).packageName, packageName);
                }
                return false;
            }

            /**
             * Package name alone, used in the sync logs.
             */
            @Override
            public String toString() {
                return packageName;
            }
        }
    }

    /**
     * ContentProvider多进程操作帮助类。
     * <p/>
     * 通过主app的ContentProvider读写城市天气和配置，并唤醒其他app的ContentProvider。
     */
    public static class ContentProviderHelper {

        /**
         * 构造方法。
         *
         * @param context 无用。
         */
        public ContentProviderHelper(Context context) {
        }

        /**
         * 唤醒所有app的ContentProvider：通过ContentResolver查询它们的awakeUri。
         *
         * @param context 上下文。
         */
        public void wakeAllApps(Context context) {
            // Works on a copy of the app list, and queries each app's awake URI only to start its
            // process; the returned cursor is not read.
            List<ProviderConfig.ProviderUris> apps = ProviderConfig.getInstance(context).getApps();
            for (ProviderConfig.ProviderUris app : apps) {
                // Null list entries are skipped.
                if (app != null) {
                    context.getContentResolver().query(app.awakeUri, null, null, null, null);
                }
            }
        }

        /**
         * 插入新的城市。
         *
         * @param context       上下文。
         * @return 插入后的城市天气，失败返回null。
         */
        public CityWeather insertCityWeather(Context context, CityWeather cityWeather, boolean updateWeather) {
            // Returns null for a null city. Otherwise inserts through the main app's provider, or
            // whichever provider getProviderUris settles on, and then re-reads the stored record
            // by the id from the returned URI.
            if (cityWeather == null) {
                return null;
            }
            ContentResolver cr = context.getContentResolver();
            ContentValues cv = new ContentValues();
            CityWeatherMiddleware cwm = new CityWeatherMiddleware(context, cityWeather);
            // cityid is sent as -1; the id used afterwards comes from the URI returned by the
            // provider.
            cv.put("cityid", -1);
            cv.put("citydata", cwm.cityData);
            cv.put("weatherdata", cwm.weatherData);
            cv.put("iscurrent", cwm.isCurrent);
            // Makes the provider also notify cityUpdateUri for the new city when true.
            cv.put("updateweather", updateWeather);

            try {
                // 将返回的Uri转为id，然后用id查询。
                Uri itemUri = cr.insert(getProviderUris(context, true).insertUri, cv);
                // A null URI means the provider did not match the path.
                if (itemUri == null) {
                    return null;
                }
                // parseId reads the last segment, so .../CityWeather/insert/12 gives 12; a
                // negative id falls through to null.
                int cityId = (int) ContentUris.parseId(itemUri);
                if (cityId >= 0) {
                    // 插入成功了，则查询返回；查询不成功返回null。
                    return getCityWeather(context, cityId);
                }
            } catch (IllegalArgumentException e) {
                // IllegalArgumentException, for example from an unknown URI, is logged and turned
                // into a null result.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 更新某个城市的天气信息。
         *
         * @param context 上下文。
         * @return 更新后的对象。
         */
        public CityWeather updateCityWeather(Context context, CityWeather cityWeather, boolean updateCity, boolean updateWeather, boolean updatePos) {
            // Writes the city through the update path with three flags. updateCity and updatePos
            // make the provider notify a negated id. The result is the record re-read by the id
            // the provider returns.
            if (cityWeather == null) {
                return null;
            }
            ContentResolver cr = context.getContentResolver();
            ContentValues cv = new ContentValues();
            CityWeatherMiddleware cwm = new CityWeatherMiddleware(context, cityWeather);
            // cityid goes both into values and into the selection argument, so the provider parses
            // the same id it updates.
            cv.put("cityid", cwm.cityId);
            cv.put("citydata", cwm.cityData);
            cv.put("weatherdata", cwm.weatherData);
            cv.put("iscurrent", cwm.isCurrent);
            cv.put("updatecity", updateCity);
            cv.put("updateweather", updateWeather);
            cv.put("updatecurrent", updatePos);

            try {
                // provider的update返回的是城市id。
                int rows = cr.update(getProviderUris(context, true).cityUpdateUri, cv, "cityid= ? ", new String[]{"" + cwm.cityId});
                // The provider returns -1 when storage updated no rows; otherwise it returns the
                // city id parsed from the selection argument, which is then read back.
                if (rows < 0) {
                    return null;
                }
                // 更新成功后，将对象返回。
                return getCityWeather(context, rows);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 删除城市。
         *
         * @param context 上下文。
         * @return 删除后返回的对象。
         */
        public CityWeather deleteCityWeather(Context context, CityWeather cityWeather) {
            // Deletes by the city's id through the provider's delete path and returns the same
            // object passed in when the provider reports a non-negative city id, or null
            // otherwise.
            try {
                // provider的delete返回的是城市id。
                int rows = context.getContentResolver().delete(getProviderUris(context, true).deleteUri,
                        "cityid = ? ",
                        new String[]{"" + cityWeather.cityId});
                // The provider returns -1 when storage deleted nothing.
                if (rows < 0) {
                    return null;
                }
                return cityWeather;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return null;
        }


        /**
         * 获取当前城市的天气信息。
         *
         * @param context 上下文。
         * @return 当前城市的天气。
         */
        public CityWeather getCurrentCityWeather(Context context) {
            // Takes the first row flagged current; null when none is stored.
            List<CityWeather> cityWeathers = queryCurrentCityWeathers(context, true);
            if (cityWeathers != null && cityWeathers.size() > 0) {
                return cityWeathers.get(0);
            }
            return null;
        }

        /**
         * 设置某个城市为当前城市。
         *
         * @param context 上下文。
         * @return 是否设置成功。
         */
        public boolean setCurrentCityWeather(Context context, CityWeather cityWeather) {
            // Returns false for a null city or one already among the current cities. Otherwise it
            // clears the current flag on the previous current cities and sets it on the stored
            // copy of the given city.
            if (cityWeather == null) {
                return false;
            }
            // 获取原来的所有当前城市列表。
            List<CityWeather> weathers = queryCurrentCityWeathers(context, true);
            // 将cityWeather从数据库查出，其包含id字段。
            CityWeather cityWeatherFromDataBase = getCityWeather(context, cityWeather.cityId);
            // Falls back to the argument when the city is not found by its id.
            if (cityWeatherFromDataBase == null) {
                cityWeatherFromDataBase = cityWeather;
            }

            // 遍历，将原来的所有当前城市取消。
            if (weathers != null && weathers.size() >= 0) {
                for (CityWeather weather : weathers) {
                    if (cityWeatherFromDataBase.equals(weather)) { // 如果当前城市没变更，则不处理。
                        return false;
                    }
                    // Each clearing is a separate provider update with updatecity and
                    // updatecurrent set, so each one notifies a negated id and, in the main app,
                    // starts its own sync round.
                    weather.current = false;
                    updateCityWeather(context, weather, true, false, true); // 更新城市为非当前城市。
                }
            }

            // 将参数对象设置为当前城市。
            cityWeatherFromDataBase.current = true;
            // The new current city is written last, after the old ones are cleared.
            updateCityWeather(context, cityWeatherFromDataBase, true, false, true); // 更新城市为当前城市。
            return true;
        }

        /**
         * 获取默认城市的天气信息。
         *
         * @param context 上下文。
         * @return 默认城市的天气。
         */
        public CityWeather getDefaultCityWeather(Context context) {
            // Id 0 is read as the default city; when absent a new CityWeather built with null is
            // returned instead of null, so callers get an object.
            CityWeather defaultCityWeather = getCityWeather(context, 0);
            if (defaultCityWeather == null) {
                return new CityWeather(null);
            }
            return defaultCityWeather;
        }

        /**
         * 获取某个城市的天气。
         *
         * @param context 上下文。
         * @param cityId  城市id。
         * @return 城市天气。
         */
        public CityWeather getCityWeather(Context context, int cityId) {
            // The id selection returns at most one row in the intended data, so the first element
            // is used.
            List<CityWeather> cityWeathers = queryCityWeatherById(context, cityId);
            if (cityWeathers != null && cityWeathers.size() > 0) {
                return cityWeathers.get(0);
            }
            return null;
        }

        /**
         * 获取所有城市的天气。
         *
         * @param context 上下文。
         * @return 所有城市天气的集合。
         */
        public List<CityWeather> getAllCityWeathers(Context context) {
            // A negative id drops the selection, which returns every city row.
            return queryCityWeatherById(context, -1);
        }

        ////////////////////////////////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////////////////////////
        // ----------------------------- private methods
        ////////////////////////////////////////////////////////////////////////////////////////////
        ////////////////////////////////////////////////////////////////////////////////////////////

        /**
         * 通过cityId查询城市列表，这里查出来的cityId默认是唯一的，所以城市列表只可能为一个对象或空对象。
         *
         * @param context 上下文。
         * @param cityId  城市id。
         */
        private List<CityWeather> queryCityWeatherById(Context context, int cityId) {
            // For cityId 4 the selection is "cityid= ? " with arguments {"4"}; for -1 both stay
            // null and every row matches.
            String argument = null;
            String[] argumentValues = null;
            if (cityId >= 0) { // cityId为负数，表示查询所有。
                argument = "cityid= ? ";
                argumentValues = new String[]{"" + cityId};
            }
            return queryCityWeathers(context, argument, argumentValues);
        }

        /**
         * 通过isCurrent查询城市列表。
         *
         * @param context		上下文。
         * @param isCurrent		是否为当前城市，当前城市只能有一个。
         */
        private List<CityWeather> queryCurrentCityWeathers(Context context, boolean isCurrent) {
            // true becomes the argument "1" and false becomes "0".
            return queryCityWeathers(context, "iscurrent= ? ", new String[]{isCurrent ? "1" : "0"});
        }


        /**
         * 通过参数查询城市列表。
         */
        private List<CityWeather> queryCityWeathers(Context context, @Nullable String argument, @Nullable String[] argumentValues) {
            // Resolving the main app's URIs first costs one or two probe queries before the real
            // query.
            ContentResolver cr = context.getContentResolver();
            Uri uriQuery = getProviderUris(context, true).cityQueryUri;
            Cursor cursor = cr.query(uriQuery, null, argument, argumentValues, null);
            // A null from the main app, including an empty city table, triggers a second query
            // against this app's own provider.
            if (cursor == null) { // 如果查询到null。
                // 改为查询当前app的cityQueryUri。
                Uri consumerQueryUri = ProviderConfig.getInstance(context).getCurrentApp().cityQueryUri;
                cursor = cr.query(consumerQueryUri, null, argument, argumentValues, null);
            }
            return CityWeatherDao.getInstance(context).readCityWeathers(context, cursor);
        }


        /**
         * isSelf true writes to this app's own provider with IS_SELF true, which stores and
         * notifies locally only. isSelf false writes to the main app's provider, which also wakes
         * the synced apps, broadcasts the WeatherUnit action and refreshes its units manager.
         */
        public void saveWeatherUnit(Context context, WeatherDataUnit unit, boolean isSelf) {
            Uri uri = getProviderUris(context, !isSelf).unitConfigInsertUri;
            ContentResolver cr = context.getContentResolver();
            ContentValues cv = new ContentValues();
            cv.put(WeatherDataUnit.DB_COLUMN_NAME_CLOCK_24, unit.getClock());
            cv.put(WeatherDataUnit.DB_COLUMN_NAME_DISTANCE, unit.getDistance());
            cv.put(WeatherDataUnit.DB_COLUMN_NAME_PREC, unit.getPrec());
            cv.put(WeatherDataUnit.DB_COLUMN_NAME_PRES, unit.getPres());
            cv.put(WeatherDataUnit.DB_COLUMN_NAME_SPEED, unit.getSpeed());
            cv.put(WeatherDataUnit.DB_COLUMN_NAME_TEMP, unit.getTemp());
            cv.put(WeatherDataUnit.DB_COLUMN_NAME_UPDATE_TIME, unit.getUpdateTime());
            cv.put(WeatherDataUnit.IS_SELF, isSelf);

            // The returned URI is not used, so a failed write is not reported to the caller.
            cr.insert(uri, cv);
        }


        /**
         * Reads the collapsed units row from the main app's provider, or the fallback picked by
         * getProviderUris. A null or empty cursor leaves a new WeatherDataUnit with its own
         * defaults. The cursor is closed before returning.
         */
        public WeatherDataUnit getWeatherUnit(Context context) {
            ContentResolver cr = context.getContentResolver();
            Uri uriQuery = getProviderUris(context, true).unitConfigQueryUri;
            Cursor cursor = cr.query(uriQuery, null, null, null, null);
            WeatherDataUnit unit = new WeatherDataUnit();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    unit.setSpeed(cursor.getString(cursor.getColumnIndex(WeatherDataUnit.DB_COLUMN_NAME_SPEED)));
                    unit.setTemp(cursor.getString(cursor.getColumnIndex(WeatherDataUnit.DB_COLUMN_NAME_TEMP)));
                    unit.setDistance(cursor.getString(cursor.getColumnIndex(WeatherDataUnit.DB_COLUMN_NAME_DISTANCE)));
                    unit.setPres(cursor.getString(cursor.getColumnIndex(WeatherDataUnit.DB_COLUMN_NAME_PRES)));
                    unit.setPrec(cursor.getString(cursor.getColumnIndex(WeatherDataUnit.DB_COLUMN_NAME_PREC)));
                    unit.setClock(cursor.getString(cursor.getColumnIndex(WeatherDataUnit.DB_COLUMN_NAME_CLOCK_24)));
                    unit.setUpdateTime(cursor.getLong(cursor.getColumnIndex(WeatherDataUnit.DB_COLUMN_NAME_UPDATE_TIME)));
                }
            }
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return unit;
        }


        /**
         * Same routing as saveWeatherUnit: isSelf chooses between this app's provider and the main
         * app's, and travels as the IS_SELF key, which the provider's SDK config branch also
         * reads.
         */
        public void saveSDKConfigUnit(Context context, SDKConfigUnit unit, boolean isSelf) {
            Uri uri = getProviderUris(context, !isSelf).sdkConfigInsertUri;
            ContentResolver cr = context.getContentResolver();
            ContentValues cv = new ContentValues();
            cv.put(SDKConfigUnit.DB_COLUMN_NAME_AOTU_LOCATION_TIME, unit.getAutoLocationTime());
            cv.put(SDKConfigUnit.DB_COLUMN_NAME_UPDATE_WEATHER_IIME, unit.getUpdateWeatherTime());
            cv.put(SDKConfigUnit.DB_COLUMN_NAME_UPDATE_IIME, unit.getUpdateTime());
            cv.put(WeatherDataUnit.IS_SELF, isSelf);

            cr.insert(uri, cv);
        }

        /**
         * The provider returns SDK config rows unconverted, so this reads the first row only and
         * leaves a new SDKConfigUnit's defaults when there are none.
         */
        public SDKConfigUnit getSDKConfigUnit(Context context) {
            ContentResolver cr = context.getContentResolver();
            Uri uri = getProviderUris(context, true).sdkConfigQueryUri;
            Log.d("ContentProviderHelper", "------uri---- " + uri.toString());
            Cursor cursor = cr.query(uri, null, null, null, null);
            SDKConfigUnit unit = new SDKConfigUnit();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    unit.setAutoLocationTime(cursor.getLong(cursor.getColumnIndex(SDKConfigUnit.DB_COLUMN_NAME_AOTU_LOCATION_TIME)));
                    unit.setUpdateWeatherTime(cursor.getLong(cursor.getColumnIndex(SDKConfigUnit.DB_COLUMN_NAME_UPDATE_WEATHER_IIME)));
                    unit.setUpdateTime(cursor.getLong(cursor.getColumnIndex(SDKConfigUnit.DB_COLUMN_NAME_UPDATE_IIME)));
                }
            }
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            return unit;
        }


        /**
         * 获取要访问的app的ProviderUris。
         *
         * @param context 上下文
         * @param isMain  获取对象是否为主app。
         * @return ProviderUris对象。
         */
        private ProviderConfig.ProviderUris getProviderUris(Context context, boolean isMain) {
            // With isMain false the current app's URIs are returned without a probe. Otherwise the
            // main app is probed with a units query, which returns non-null whenever its provider
            // is reachable and its database open. On null the main app is reset and probed again,
            // and a second null falls back to the current app.
            if (!isMain) {
                // 获取当前app的Uris。
                return ProviderConfig.getInstance(context).getCurrentApp();
            }
            ProviderConfig.ProviderUris callBackApp = ProviderConfig.getInstance(context).getMainApp();
            Uri uriQuery = callBackApp.unitConfigQueryUri;
            // Only whether the cursor is null matters; its content is not read.
            Cursor cursor = context.getContentResolver().query(uriQuery, null, null, null, null);
            if (cursor == null) {
                // 主app不可访问时重置主app后再试，仍失败则用当前app。
                SDKContext.getInstance().resetMainApp();
                // Re-reads the main app after the reset, since the reset can change which URIs
                // getMainApp returns.
                callBackApp = ProviderConfig.getInstance(context).getMainApp();
                cursor = context.getContentResolver().query(callBackApp.unitConfigQueryUri, null, null, null, null);
                if (cursor == null) {
                    return ProviderConfig.getInstance(context).getCurrentApp();
                }
            }
            // The probe cursor is closed before the chosen URI set is returned.
            if (!cursor.isClosed()) {
                cursor.close();
            }
            return callBackApp;
        }
    }

}
