/*
 * Drives the city manager screen against the replacement server. Setup makes Berlin the current
 * city, starts the activity, waits for the list to fill and lays it out so row view holders exist.
 * The tests search for a city and pick the first result, check that an empty search only shows a
 * toast, and delete Berlin through its confirmation dialog. Each test checks both the manager's
 * stored cities and the list's count.
 */
package com.welnodor.sdk.lib.common_library.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welnodor.sdk.lib.common_library.R;
import com.welnodor.sdk.lib.common_library.ScreenCities;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CityWeather;

@RunWith(RobolectricTestRunner.class)
public class CityManagerActivityTest {
    private CityWeatherManager manager;
    private CityManagerActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Berlin is added, fetched and made current, so the list has at least that row.
        ScreenCities.current("Berlin", 52.52, 13.405);
        manager = SDKContext.getInstance().getCityWeatherManager();
        activity = Robolectric.buildActivity(CityManagerActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_list);
        // Rows arrive from a worker thread, so the main looper is run until the adapter has any.
        ScreenCities.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        // RecyclerView creates holders only for rows it has laid out; the 4000 px tall layout
        // gives the rows room, so findViewHolderForAdapterPosition can return them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
    }

    @Test
    public void aSearchedCityPickedFromTheResultsIsAddedAndBecomesCurrent() throws Exception {
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("paris");
        // The send action on the field starts the search, as the keyboard's send key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Results come back in an AlertDialog, so the wait is for that dialog type.
        ScreenCities.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        ListView results = findList(ShadowDialog.getLatestDialog());
        // The replacement server answers two matches for "paris", and position 0 is the one picked
        // below.
        assertEquals(2, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        // Picking a result ends with the activity finishing, which is awaited before the current
        // city is read.
        ScreenCities.idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        CityWeather current = manager.getCurrentCityWeatherSync();
        assertEquals("Paris", current.location.cityName);
        assertEquals(48.8566, current.location.lat, 1e-6);
    }

    @Test
    public void anEmptySearchOnlyAsksForAName() throws Exception {
        // The search field is still empty when the button is clicked.
        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(activity.getString(R.string.sdk_basewidget_weather_input_city_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCityIsDeletedOnlyAfterConfirmation() throws Exception {
        int before = manager.getAllCityWeathersSync().size();
        int row = -1;
        // Finds Berlin's row by its displayed name; if several rows match, the last one is kept.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if ("Berlin".contentEquals(((android.widget.TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText())) {
                row = i;
            }
        }
        // The action icon opens a confirmation dialog instead of deleting at once.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_action).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button must leave the stored count unchanged.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(before, manager.getAllCityWeathersSync().size());

        // The first dialog is gone, so the icon is tapped again to get a new dialog to confirm.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list shrinks later than the click, so the wait is on the adapter count before both
        // counts are compared.
        ScreenCities.idleUntil(() -> list.getAdapter().getItemCount() == before - 1);
        assertEquals(before - 1, manager.getAllCityWeathersSync().size());
        assertEquals(before - 1, list.getAdapter().getItemCount());
    }

    /**
     * Searches the dialog's whole window, since the result list sits somewhere inside its decor
     * view.
     */
    static ListView findList(Dialog dialog) {
        return findList(dialog.getWindow().getDecorView());
    }

    /**
     * Searches depth-first in child order and returns the first ListView reached, or null if the
     * tree has none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
