/*
 * Runs city search against the local replacement server and records each callback's result code
 * and city list in call order. The asynchronous search delivers its callback through the main
 * looper, so the test polls while idling that looper. The synchronous variant calls back before it
 * returns, so its results can be checked at once.
 */
package com.welnodor.sdk.lib.weatherdata.core.module.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;
import unnamed.CityLocation;
import unnamed.ListResultCallback;

@RunWith(RobolectricTestRunner.class)
public class CityDataSourceTest {
    private final List<Integer> codes = new ArrayList<>();
    private final List<List<CityLocation>> lists = new ArrayList<>();
    /**
     * Each callback appends one code and one list at the same index, so the two lists stay paired.
     */
    private final ListResultCallback<CityLocation> callback = (context, code, result, extra) -> {
        codes.add(code);
        lists.add(result);
    };
    private Context context;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void searchReturnsTheMatchingCitiesOnTheMainThread() throws Exception {
        // The name is padded with spaces and must still find the cities.
        CityDataSource.get(context, " paris ", null, callback);
        // Polls for up to 200 rounds of 50 ms, about ten seconds, and each round runs whatever was
        // posted to the main looper.
        for (int i = 0; i < 200 && codes.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // -1 is the success code here.
        assertEquals(Integer.valueOf(-1), codes.get(0));
        List<CityLocation> cities = lists.get(0);
        assertEquals(2, cities.size());
        assertEquals("Paris", cities.get(0).cityName);
        assertEquals("Paris, France", cities.get(0).showName);
        assertEquals("Paris, Texas, United States", cities.get(1).longName);
        assertEquals(48.8566, cities.get(0).lat, 1e-9);
        assertEquals(-95.5555, cities.get(1).lng, 1e-9);
    }

    @Test
    public void unknownOrEmptyNamesGiveTheErrorCodes() {
        CityDataSource.getSync(context, "Atlantis", null, callback);
        CityDataSource.getSync(context, "  ", null, callback);
        // An unknown name gives code 2 and a blank name gives code 3, each with a null list.
        assertEquals(List.of(2, 3), codes);
        assertNull(lists.get(0));
        assertNull(lists.get(1));
    }
}
