/*
 * Exercises the SDK's CityWeatherManager end to end: a synchronous add, then an asynchronous add,
 * a set-current and a delete, each awaited through AsyncResult with -1 as the expected success
 * code. A registered observer writes a string for each add, remove and change notice into events.
 * The main looper is idled before the events are checked, so that notices posted there have been
 * delivered.
 */
package com.welnodor.sdk.lib.weatherdata.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import unnamed.CityLocation;
import unnamed.CityWeather;

@RunWith(RobolectricTestRunner.class)
public class CityWeatherManagerTest {
    /**
     * Observer notices as text; the change notice records its data type and operation type, for
     * example "change 1/" followed by OP_TYPE_ADD.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Gives the city name, show name and long name the same value, with the given coordinates.
     */
    private CityLocation location(String name, double lat, double lng) {
        CityLocation location = new CityLocation(RuntimeEnvironment.getApplication());
        location.cityName = location.showName = location.longName = name;
        location.lat = lat;
        location.lng = lng;
        return location;
    }

    @Test
    public void citiesAreAddedListedMadeCurrentAndDeletedWithObserversTold() throws Exception {
        CityWeatherManager manager = SDKContext.getInstance().getCityWeatherManager();
        manager.registerCityWeatherObserver(RuntimeEnvironment.getApplication(), new CityWeatherManager.CityWeatherObserver() {
            @Override
            public boolean shouldHandleCityWeather(Context context, CityWeather cityWeather) {
                return true;
            }

            @Override
            public void onCityWeatherAdded(Context context, List<CityWeather> list, int dataType, CityWeather cityWeather) {
                events.add("city op " + dataType + " " + cityWeather.location.cityName);
            }

            @Override
            public void onCityWeatherRemoved(Context context, List<CityWeather> list, int dataType, CityWeather cityWeather) {
                events.add("weather op " + dataType + " " + cityWeather.location.cityName);
            }

            @Override
            public void onCityWeatherChanged(Context context, List<CityWeather> list, int dataType, int opType, CityWeather cityWeather) {
                events.add("change " + dataType + "/" + opType);
            }
        });

        CityWeather paris = manager.addCityWeatherSync(location("Paris", 48.8566, 2.3522));
        // Lets the observer notices for the synchronous add reach the observer before events is
        // checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(paris.cityId > 0);
        assertEquals("Paris", manager.getCityWeathersByIdSync(paris.cityId).location.cityName);
        // The add is reported twice: as a change with data type 1 and as an added-city notice
        // carrying the city name.
        assertTrue(events.contains("change 1/" + CityWeatherManager.OP_TYPE_ADD));
        assertTrue(events.contains("city op " + CityWeatherManager.OP_TYPE_ADD + " Paris"));

        AsyncResult<CityWeather> added = new AsyncResult<>();
        manager.addCityWeather(location("Oslo", 59.9139, 10.7522), added);
        assertEquals(-1, added.await().code);
        CityWeather oslo = added.result;
        // Three cities: the default city at id 0 that the SDK starts with, plus Paris and Oslo.
        assertEquals(3, manager.getAllCityWeathersSync().size());

        AsyncResult<CityWeather> current = new AsyncResult<>();
        manager.setCurrentCityWeather(oslo, current);
        assertEquals(-1, current.await().code);
        // The current city is read back by id, since the returned object need not be the same
        // instance as oslo.
        assertEquals(oslo.cityId, manager.getCurrentCityWeatherSync().cityId);

        AsyncResult<CityWeather> deleted = new AsyncResult<>();
        manager.deleteCityWeather(paris, deleted);
        assertEquals(-1, deleted.await().code);
        // Deleting Paris leaves the default city and Oslo.
        assertEquals(2, manager.getAllCityWeathersSync().size());
        // The delete notice is posted to the main looper, so it is idled again before the check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("change 1/" + CityWeatherManager.OP_TYPE_DELETE));
    }
}
