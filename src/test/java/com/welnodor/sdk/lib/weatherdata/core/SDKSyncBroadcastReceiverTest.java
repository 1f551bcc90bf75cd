/*
 * Checks that when the sync manager names another package as the main app, the sync broadcast
 * makes this app copy that app's cities into its own provider. MainAppProvider is registered under
 * the other package's provider authority and returns one city named Nairobi for every query. After
 * the broadcast, the test reads this app's own provider every 20 ms until a city with that name
 * appears or 20 seconds pass.
 */
package com.welnodor.sdk.lib.weatherdata.core;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.welnodor.sdk.lib.weatherdata.core.db.CityWeatherMiddleware;

import unnamed.CityWeatherDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityLocation;
import unnamed.CityWeather;
import unnamed.SyncAppInfo;
import unnamed.SyncManager;

@RunWith(RobolectricTestRunner.class)
public class SDKSyncBroadcastReceiverTest {
    /** Test side: the main app's provider, in another package, holding one city. */
    public static class MainAppProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            CityLocation location = new CityLocation(getContext());
            location.cityName = "Nairobi";
            CityWeatherMiddleware row = new CityWeatherMiddleware(getContext(), new CityWeather(location));
            // Only the four columns the copying side reads: city id, serialized city, serialized
            // weather and the current flag.
            MatrixCursor cursor = new MatrixCursor(new String[]{"cityid", "citydata", "weatherdata", "iscurrent"});
            // Id 7, not current, built with the same serializer the SDK uses, so this app can read
            // the row.
            cursor.addRow(new Object[]{7, row.cityData, row.weatherData, 0});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void anAppThatIsNotTheMainAppCopiesTheMainAppsCities() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = "org.example.main.SDKContentProvider";
        // The authority is the main app's package followed by ".SDKContentProvider", the same
        // pattern this app's own provider URI uses below.
        Robolectric.buildContentProvider(MainAppProvider.class).create(info);
        // No sync partners are listed, but the main app is named as the other package, which makes
        // this app the copying side.
        SDKContext.getInstance().setSDKSyncManager(new SyncManager() {
            @Override
            public List<SyncAppInfo> getSyncInfos(Context context) {
                return new ArrayList<>();
            }

            @Override
            public SyncAppInfo getSyncAppInfo(Context context) {
                return new SyncAppInfo("org.example.main");
            }
        });
        // The provider configuration is refreshed after the sync manager is set, so it works from
        // the new main app before the broadcast arrives.
        SDKContentProvider.ProviderConfig.getInstance(context).refresh(context);

        // setPackage limits delivery of the sync intent to this app's receivers.
        context.sendBroadcast(new Intent("com.welnodor.sdk.lib.weatherdata.sync.Data").setPackage(context.getPackageName()));
        long end = System.currentTimeMillis() + 20000;
        boolean copied = false;
        while (!copied && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // Reads all cities back through CityWeatherDao from this app's own provider; the copy
            // may land on a background thread, hence the loop.
            for (CityWeather city : CityWeatherDao.getInstance(context).readCityWeathers(context,
                    context.getContentResolver().query(Uri.parse("content://" + context.getPackageName() + ".SDKContentProvider/CityWeather/query"), null, null, null, null))) {
                copied |= "Nairobi".equals(city.location.cityName);
            }
        }
        assertTrue(copied);
    }
}
