/*
 * Clicks rows of the home screen's settings drawer, picks items in the list dialogs they open, and
 * checks the effect in the views, in the SDK config and in stored weather. The choose helper acts
 * on the newest dialog, so each call must come right after the click that opens that dialog.
 * AppStartTest supplies the started home screen and the text and wait helpers.
 */
package com.welnodor.sdk.lib.common_library.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.welnodor.sdk.lib.common_library.weather5.MyApplication;
import com.welnodor.sdk.lib.common_library.weather5.R;
import com.welnodor.sdk.lib.weatherdata.core.SDKContentProvider;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CityWeather;

/** The settings drawer of the home screen, as a user changes units, the interval and the pro row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SettingsDrawerTest {
    /**
     * Taps the item at index in whatever ShadowDialog reports as the latest dialog, passing the
     * view, position and id as a real tap would. The cast fails if that dialog is not an
     * AlertDialog, and getChildAt counts visible children, so index matches the position only
     * while the list is unscrolled.
     */
    private static void choose(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = ((AlertDialog) dialog).getListView();
        list.performItemClick(list.getChildAt(index), index, list.getItemIdAtPosition(index));
    }

    @Test
    public void temperatureUnitChangesTheHomeScreenIntervalIsStoredProRowHidden() throws Exception {
        HomeActivity home = AppStartTest.startHome();
        Context context = RuntimeEnvironment.getApplication();
        home.showSplash();

        home.findViewById(R.id.ll_temp).performClick();
        // Index 1 of the temperature dialog is the Fahrenheit choice, as the checks below show.
        choose(1);
        CityWeather current = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        // The expected value is the stored Celsius reading converted and rounded, e.g. 20.0 gives
        // 20 * 9 / 5.0 + 32 = 68. The wait is needed because the home screen shows it only after
        // it refreshes.
        long fahrenheit = Math.round(current.weather.current.temperature * 9 / 5.0 + 32);
        AppStartTest.waitFor(() -> String.valueOf(fahrenheit).equals(AppStartTest.text(home, R.id.temperature_text)));
        assertEquals("℉", AppStartTest.text(home, R.id.tv_temp));

        home.findViewById(R.id.ll_update_frequency).performClick();
        choose(0);
        // Index 0 of the interval dialog stores 30 minutes as 1,800,000 ms.
        assertEquals(30 * 60 * 1000L, SDKContext.getInstance().getSDKConfig().getAutoUpdateWeatherConfig(context));
        // The next launch refreshes weather older than the chosen 30 minutes.
        long stale = current.weather.lastUpdateTime = System.currentTimeMillis() - 60 * 60 * 1000L;
        // The backdated record is written through the provider helper so that the restart below
        // reads the old time.
        new SDKContentProvider.ContentProviderHelper(context).updateCityWeather(context, current, false, true, false);
        ((MyApplication) context).onCreate();
        // This passes only once a refresh has stored a time later than stale.
        AppStartTest.waitFor(() -> SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync().weather.lastUpdateTime > stale);

        assertEquals(View.GONE, home.findViewById(R.id.ll_pro).getVisibility());

        home.findViewById(R.id.ll_feedback).performClick();
        // Waits until the latest dialog is showing and has its positive button,
        // android.R.id.button1.
        AppStartTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
