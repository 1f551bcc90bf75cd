/*
 * Exercises the city manager screen against the SDK's city store. After seeding Berlin, the test
 * deletes the last row through a confirmation dialog and waits for both the store and the list to
 * shrink by one. It then searches with a padded query and picks the first result. The screen must
 * finish with RESULT_OK and the store must contain Tokyo. findList finds the results ListView
 * inside whatever layout the search dialog uses.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity.citymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.basewidget.R;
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
public class CityManagerActivityTest {
    @Test
    public void searchPickAndDeleteGoThroughTheSdk() throws Exception {
        ScreenCities.current("Berlin", 52.52, 13.405);
        CityWeatherManager manager = SDKContext.getInstance().getCityWeatherManager();
        // before counts every stored city, so the last row sits at adapter position before - 1.
        int before = manager.getAllCityWeathersSync().size();
        CityManagerActivity activity = Robolectric.buildActivity(CityManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.city_recycler);
        // Measuring with 0 specs leaves both sizes unspecified; the 4000px tall layout then gives
        // every row a view holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);

        // Deleting the last row asks first, then removes the city and its row.
        list.findViewHolderForAdapterPosition(before - 1).itemView.findViewById(R.id.delete_city).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The store changes asynchronously, so the test idles until it holds one city fewer before
        // checking the adapter count.
        ScreenCities.idleUntil(() -> manager.getAllCityWeathersSync().size() == before - 1);
        assertEquals(before - 1, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.city_search_edit)).setText(" tokyo ");
        activity.findViewById(R.id.city_search_button).performClick();
        // Both conditions must hold: the latest dialog is an AlertDialog, and its view tree
        // contains a ListView.
        ScreenCities.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        ListView results = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        results.performItemClick(null, 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        boolean added = false;
        for (CityWeather city : manager.getAllCityWeathersSync()) {
            // The |= keeps added true once any stored city is named Tokyo.
            added |= "Tokyo".equals(city.location.cityName);
        }
        assertTrue(added);
    }

    /**
     * Depth-first search that checks the view itself first, then its children in order; it returns
     * the first ListView found, or null if none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
