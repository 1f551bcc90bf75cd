/*
 * Walks the location manager's lookup order in one test. The steps are a device fix resolved by
 * the reverse geocoding route, the cached answer for the same point, a forced network lookup that
 * fails, the unknown result when nothing works, and finally a lookup by IP address. The manager is
 * a singleton set up when the test application starts, so state built in the first step, above all
 * the cache, carries into the later ones. Between steps the replacement server's geo routes are
 * switched to 503 replies and then restored in a finally block.
 */
package com.welnodor.sdk.lib.weatherdata.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import replacement.ReplacementServer;
import replacement.WeatherRoutes;
import unnamed.GeoLocation;
import unnamed.GeoLocationCallback;

@RunWith(RobolectricTestRunner.class)
public class GeoLocationManagerTest {

    @Test
    public void locatesByDeviceFixThenCacheThenIpThenUnknown() throws Exception {
        ReplacementServer.start();
        GeoLocationManager geo = GeoLocationManager.getInstance();
        // SDKContext.initialize (the test application's start) has set the manager up on this application.
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted first so the manager may read the device fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();
        // The fix is placed on the last listed provider, whichever that is on this platform.
        String last = providers.get(providers.size() - 1);
        Location fix = new Location(last);
        fix.setLatitude(52.51);
        fix.setLongitude(13.39);
        shadowOf(locationManager).setLastKnownLocation(last, fix);

        // With the routes still working, the fix at 52.51, 13.39 is turned into a named place
        // through the reverse route.
        GeoLocation found = geo.getGeoLocation(GeoLocationManager.UNKNOWN_SOURCE);
        assertTrue(found.isValid());
        assertEquals("Berlin", found.getCityName());
        assertEquals("Berlin, Germany", found.getShowName());
        assertEquals(52.51, found.getLat(), 1e-9);

        // From here on, one route object answers both geo endpoints with 503.
        ReplacementServer.Route down = (params, exchange) -> new ReplacementServer.Response(503, "text/plain", "down");
        ReplacementServer.route("geo.example", "/3/geo_reverse.php", down);
        ReplacementServer.route("geo.example", "/3/geo_ip.php", down);
        try {
            // The same point again comes from the cache, without the network.
            assertEquals("Berlin", geo.getGeoLocation(GeoLocationManager.UNKNOWN_SOURCE).getCityName());
            // FLAG_NO_CACHE asks the network, which is down, and not the cache.
            assertFalse(geo.getGeoLocation(GeoLocationManager.FLAG_NO_CACHE, GeoLocationManager.UNKNOWN_SOURCE).isSuccess());
            // With the fix cleared and both routes down, no source is left, and the result is the
            // unknown place with its fixed name.
            shadowOf(locationManager).setLastKnownLocation(last, null);
            GeoLocation unknown = geo.getGeoLocation(GeoLocationManager.UNKNOWN_SOURCE);
            assertFalse(unknown.isSuccess());
            assertEquals("Unknown location", unknown.getCityName());
        } finally {
            // Restores the working routes, which the IP lookup below needs.
            WeatherRoutes.register();
        }

        // Without a fix the place comes from the caller's IP address.
        BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);
        // The callback puts the place or the error code, then the completion marker, into the
        // queue; a capacity of 4 is more than one run needs.
        geo.getGeoLocationAsync(GeoLocationManager.UNKNOWN_SOURCE, new GeoLocationCallback() {
            @Override
            public void onSuccess(GeoLocation geoLocation) {
                results.add(geoLocation);
            }

            @Override
            public void onError(int code, String message) {
                results.add(code);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete() {
                results.add("complete");
            }
        });
        // Blocks up to ten seconds for the first item, which must be a place and not an error
        // code.
        GeoLocation byIp = (GeoLocation) results.poll(10, TimeUnit.SECONDS);
        assertTrue(byIp.isValid());
        assertFalse(byIp.getCityName().isEmpty());
        // The completion marker comes after the success result.
        assertEquals("complete", results.poll(10, TimeUnit.SECONDS));
    }
}
