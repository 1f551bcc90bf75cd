/*
 * Starts the app to its home screen with the located city and checks WeatherFragment's four tabs,
 * card values against the server data, tab-switching taps and pull-to-refresh. Setup keeps the
 * home activity's fragment and the current city weather read from the SDK. Later steps compare the
 * fragment's views with that data. All checks run as ordered steps of one test, and state carries
 * across them: the Fahrenheit unit set in the card step stays set for the steps after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welnodor.sdk.lib.common_library.ScreenCities;
import com.welnodor.sdk.lib.common_library.home.AppStartTest;
import com.welnodor.sdk.lib.common_library.home.HomeActivity;
import com.welnodor.sdk.lib.common_library.weather5.MyApplication;
import com.welnodor.sdk.lib.common_library.weather5.card.currently.CurrentlyCardView;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;
import com.welnodor.sdk.radar.AmberRadarView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The home screen's content: WeatherFragment in the fragment container, as HomeActivity adds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class WeatherFragmentTest {
    private Context context;
    private CityWeather city;
    private WeatherFragment fragment;

    @Before
    public void showTheLocatedCityOnTheHomeScreen() throws Exception {
        HomeActivity home = AppStartTest.startHome();
        context = RuntimeEnvironment.getApplication();
        city = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        fragment = (WeatherFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Polls for up to 20 seconds, each round advancing the main looper by 20 ms so delayed posts
     * run. It then asserts once more, so a timeout fails with "timed out".
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private String text(int id) {
        TextView view = fragment.getView().findViewById(id);
        // A missing view reads as an empty string, so waitFor conditions can compare text without
        // a null check.
        return view == null ? "" : view.getText().toString();
    }

    /** One start of the app per process: the SDK's singletons outlive a test's application. */
    @Test
    public void tabsCardsCardTapsAndPullToRefresh() throws Exception {
        fourTabsShowRadarCardsHourlyAndDailyLists();
        cardsShowTheServersTemperatureAndConditionInTheChosenUnit();
        cardTapsSwitchToTheHourlyAndDailyTabs();
        pullToRefreshFetchesTheWeatherAgain();
    }

    private void fourTabsShowRadarCardsHourlyAndDailyLists() throws Exception {
        assertEquals(4, fragment.tabPager.getAdapter().getCount());
        assertTrue(fragment.homeTab.getView().findViewById(R.id.radar_view) instanceof AmberRadarView);
        assertTrue(fragment.tabFragments.get(1).getView().findViewById(R.id.current_info_view) instanceof CurrentlyCardView);
        HourlyDetailFragment hours = (HourlyDetailFragment) fragment.tabFragments.get(2);
        DailyDetailFragment days = (DailyDetailFragment) fragment.tabFragments.get(3);
        // One ad row is added to each list.
        waitFor(() -> hours.adapter.getItemCount() == city.weather.hourlyForecasts.size() + 1
                && days.adapter.getItemCount() == city.weather.dailyForecasts.size() + 1);
        // The counts come from the stored city weather: 24 hours and 7 days, so the lists hold 25
        // and 8 rows.
        assertEquals(24, city.weather.hourlyForecasts.size());
        assertEquals(7, city.weather.dailyForecasts.size());
        // The radar tab is first, with pull-to-refresh off.
        assertEquals(0, fragment.tabPager.getCurrentItem());
        assertFalse(fragment.refreshLayout.isEnabled());
    }

    private void cardsShowTheServersTemperatureAndConditionInTheChosenUnit() throws Exception {
        JSONObject server = ScreenCities.server(city.location.lat, city.location.lng).getJSONObject("cc");
        // While the unit is Celsius, the card shows the server's "t" value unchanged.
        int celsius = server.getInt("t");
        assertEquals(String.valueOf(celsius), text(R.id.temperature_text));
        assertEquals(server.getInt("uv") + "", ((TextView) fragment.tabFragments.get(1).getView().findViewById(R.id.uv_index)).getText().toString());
        assertEquals(WeatherDataUnitManager.TEMP_UNIT_C, text(R.id.summary_text));
        String condition = WeatherInfo.getWeatherDescription(context, city.weather.current.weatherText);
        assertFalse(condition.isEmpty());
        // The shown condition is a localized description, not the raw weatherText string.
        assertFalse(condition.equals(city.weather.current.weatherText));
        assertEquals(condition, text(R.id.detail_text));

        WeatherDataUnitManager.getInstance().setTempUnit(WeatherDataUnitManager.TEMP_UNIT_F);
        // Converted from the server's Celsius value: 20 gives 68, and -3 gives 26.6, which
        // Math.round makes 27.
        String fahrenheit = String.valueOf(Math.round(celsius * 9f / 5f + 32));
        waitFor(() -> text(R.id.temperature_text).equals(fahrenheit));
        assertEquals(WeatherDataUnitManager.TEMP_UNIT_F, text(R.id.summary_text));
    }

    private void pullToRefreshFetchesTheWeatherAgain() throws Exception {
        long before = city.weather.lastUpdateTime;
        // Waits a few milliseconds so a new update time is strictly greater than the old one, even
        // at millisecond resolution.
        Thread.sleep(5);
        fragment.refreshLayout.setRefreshing(true);
        // Calls the refresh handler directly, as the layout would after a pull; the wait below
        // ends only once refreshing is turned off again.
        fragment.onRefresh();
        waitFor(() -> !fragment.refreshLayout.isRefreshing());
        CityWeather stored = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        assertTrue(stored.weather.lastUpdateTime > before);
    }

    private void cardTapsSwitchToTheHourlyAndDailyTabs() throws Exception {
        View cards = fragment.tabFragments.get(1).getView();
        // performClick returns true only when a click listener is attached; the warnings panel
        // switches to the hourly tab at index 2.
        assertTrue(cards.findViewById(R.id.warnings_top_panel).performClick());
        assertEquals(2, fragment.tabPager.getCurrentItem());
        assertTrue(cards.findViewById(R.id.fifteen_daily_view).performClick());
        assertEquals(3, fragment.tabPager.getCurrentItem());
        assertNotNull(fragment.tabPager.getAdapter().getPageTitle(3));
    }
}
