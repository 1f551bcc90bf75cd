/*
 * Drives the address screen end to end against the SDK's city store. The test seeds Berlin as the
 * current city, searches for another city through the search bar and picks the first result from
 * the dialog. It then enters edit mode and deletes Berlin's row. Each step waits on the city
 * manager's synchronous list, because additions and removals finish later on the looper.
 */
package com.welnodor.sdk.lib.basewidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.welnodor.sdk.lib.common_library.ScreenCities;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CityWeather;

@RunWith(RobolectricTestRunner.class)
public class AbsAddressActivityTest {
    /**
     * Scans the manager's current cities for an exact, case-sensitive name match, and returns
     * false for an empty list.
     */
    private static boolean has(CityWeatherManager manager, String name) {
        for (CityWeather city : manager.getAllCityWeathersSync()) {
            if (name.equals(city.location.cityName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void searchAddsThePickedCityAndEditModeDeletes() throws Exception {
        ScreenCities.current("Berlin", 52.52, 13.405);
        CityWeatherManager manager = SDKContext.getInstance().getCityWeatherManager();
        AbsAddressActivity activity = Robolectric.buildActivity(AbsAddressActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.activity_address_cities_list);

        ((EditText) activity.findViewById(R.id.activity_address_search_bar_edit)).setText("cairo");
        activity.findViewById(R.id.activity_address_search_bar_search).performClick();
        // The search results appear in an AlertDialog only after the lookup finishes, so the test
        // idles until that dialog is the latest one shown.
        ScreenCities.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView results = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 0 picks the first result; the lowercase query is expected to resolve to the
        // city named "Cairo".
        results.performItemClick(null, 0, 0);
        ScreenCities.idleUntil(() -> has(manager, "Cairo"));
        assertTrue(has(manager, "Cairo"));

        // The title bar's edit button switches the list into the mode whose rows carry a delete
        // control.
        activity.findViewById(R.id.activity_address_title_bar_edit).performClick();
        // The index stays -1 if Berlin is absent, which would make getView fail; if several rows
        // match, the last one wins.
        int berlin = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Berlin".equals(((CityWeather) list.getAdapter().getItem(i)).location.cityName)) {
                berlin = i;
            }
        }
        // The row is built straight from the adapter rather than taken from a laid-out list, so
        // clicking its delete view exercises the adapter's listener without any layout pass.
        android.view.View row = list.getAdapter().getView(berlin, null, list);
        row.findViewById(R.id.lw_address_list_item_delete).performClick();
        ScreenCities.idleUntil(() -> !has(manager, "Berlin"));
        assertTrue(!has(manager, "Berlin"));
        // Deleting a city leaves the address screen open.
        assertEquals(false, activity.isFinishing());
    }
}
