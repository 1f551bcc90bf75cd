/*
 * Brings up the brief report screen for report type 0 on a chosen current city while the ad config
 * route fails. It checks the forecast texts, the quote, the delayed weather panel, the native ad,
 * the morning switch, closing, and the trend chart. Set-up order counts: server route, ad SDK,
 * time zone, ReportManger initializer, city, and only then the activity. The event callback
 * records into events, which is checked near the end.
 */
package com.welnodor.sdk.lib.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.ads.AmberAdSdk;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import replacement.AdRoutes;
import replacement.ReplacementServer;
import unnamed.BriefReportListenerAdapter;
import unnamed.BriefReportPrefs;
import unnamed.CityLocation;
import unnamed.CityWeather;
import unnamed.Descriptor;
import unnamed.WeatherInfo;

@RunWith(RobolectricTestRunner.class)
public class BriefReportScreenTest {
    /**
     * Holds "shown type/style" and "close" entries from the event callback.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void reportScreenShowsTheCurrentCityForecastComputedByTheServer() throws Exception {
        ReplacementServer.start();
        // The ad config server fails, so the slot takes the bundled config: an AdMob fill.
        ReplacementServer.route(AdRoutes.HOST, "/ad/sort", (params, exchange) -> new ReplacementServer.Response(500, "text/plain", "down"));
        Application app = RuntimeEnvironment.getApplication();
        AmberAdSdk.getInstance().initSDK(app, app.getString(R.string.amber_ad_app_id), 0L);
        // A zone where today is not Saturday, so the morning report takes style 1.
        for (int offset = -12; Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY; offset++) {
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        }
        // The config passes autoShowReport(false), where BriefReportTest passes true.
        ReportManger.getInitializer(app)
                .setAppName("Weather")
                .setAppIcon(R.drawable.ic_launcher)
                .setAdConfig(new Descriptor.Builder().setName(app.getString(R.string.amber_ad_app_id))
                        .setDescription(app.getString(R.string.report_ad_placement)).build())
                .setEventCallback(new BriefReportListenerAdapter() {
                    @Override
                    public void onReportShown(Activity activity, int type, int style) {
                        events.add("shown " + type + "/" + style);
                    }

                    @Override
                    public void onCloseClicked(Activity activity, int type, int style) {
                        events.add("close");
                    }
                })
                .autoShowReport(false)
                .finish();
        CityWeatherManager manager = SDKContext.getInstance().getCityWeatherManager();
        CityLocation location = new CityLocation(app);
        // The chained assignment sets all three names to Lisbon, the text tv_wether_desc must
        // show.
        location.cityName = location.showName = location.longName = "Lisbon";
        location.lat = 38.72;
        location.lng = -9.14;
        // The added city is made current, so getCurrentCityWeatherSync below returns it.
        manager.setCurrentCityWeatherSync(manager.addCityWeatherSync(location));

        BriefReportMainActivity activity = Robolectric.buildActivity(BriefReportMainActivity.class,
                new Intent(app, BriefReportMainActivity.class).putExtra("report_type", 0)).setup().get();
        TextView high = activity.findViewById(R.id.tv_temperature);
        long end = System.currentTimeMillis() + 20000;
        ViewGroup ad = activity.findViewById(R.id.ad_wrapper_inner);
        // Polls for up to 20 s of real time, idling the main looper and sleeping 20 ms per round.
        // Background results can post in that time, and the loop stops once the high temperature
        // has text and the ad wrapper has a child.
        while ((high.getText().length() == 0 || ad.getChildCount() == 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Expected values are read back from the stored city, so the screen is checked against the
        // data it was given.
        CityWeather city = manager.getCurrentCityWeatherSync();
        WeatherInfo.DailyForecast today = city.weather.dailyForecasts.get(0);
        assertEquals(1, activity.reportStyle);
        assertEquals(app.getString(R.string.lib_report_good_morning), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Lisbon", ((TextView) activity.findViewById(R.id.tv_wether_desc)).getText().toString());
        assertEquals(today.dayIndex.getHighTemp(app) + "°", high.getText().toString());
        assertEquals(today.dayIndex.getLowTemp(app) + "°", ((TextView) activity.findViewById(R.id.tv_temp_low)).getText().toString());
        assertEquals(today.getDate(app), ((TextView) activity.findViewById(R.id.text_weather_condition)).getText().toString());
        String quote = ((TextView) activity.findViewById(R.id.tv_advice)).getText().toString();
        List<String> quotes = new ArrayList<>();
        // The quote must come from one of the six quote arrays.
        for (int array : new int[]{R.array.report_quotes_all, R.array.report_quotes_sport, R.array.report_quotes_fun,
                R.array.report_quotes_inspire, R.array.report_quotes_snow, R.array.report_quotes_fog}) {
            quotes.addAll(Arrays.asList(app.getResources().getStringArray(array)));
        }
        // Passing the quote as the message prints it if the check fails.
        assertTrue(quote, quotes.contains(quote));
        assertEquals(View.GONE, activity.findViewById(R.id.weather_info).getVisibility());
        // The weather panel starts GONE and is VISIBLE after 2.6 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.weather_info).getVisibility());
        // The recorded event shows type 0 and style 1.
        assertTrue(events.contains("shown 0/1"));
        assertEquals(1, ad.getChildCount());
        assertTrue(((TextView) activity.findViewById(R.id.native_ad_advertiser)).getText().toString().startsWith("Ad ca-app-pub-"));
        assertNotNull(((ImageView) activity.findViewById(R.id.native_ad_call_to_action)).getDrawable());

        // Each click flips the morning switch, so two clicks leave it on as before.
        activity.findViewById(R.id.ckb_toggle_check).performClick();
        assertFalse(BriefReportPrefs.isMorningSwitchOn(app));
        activity.findViewById(R.id.ckb_toggle_check).performClick();
        assertTrue(BriefReportPrefs.isMorningSwitchOn(app));
        activity.findViewById(R.id.tv_close).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(events.contains("close"));

        // The week chart of style 7, drawn from the same daily values.
        BriefReportTrendView trend = new BriefReportTrendView(activity);
        trend.setData(city.weather);
        trend.layout(0, 0, 1080, 900);
        trend.startAnimation();
        // 1.6 s of looper time lets the animation run before one draw into a bitmap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        trend.draw(new Canvas(Bitmap.createBitmap(1080, 900, Bitmap.Config.ARGB_8888)));
        // The chart shows at most 7 days, so 10 daily forecasts give 7 and 5 give 5.
        assertEquals(Math.min(7, city.weather.dailyForecasts.size()), trend.dayCount);
        // When the animation ends, progress equals the day count exactly, with zero tolerance.
        assertEquals(trend.dayCount, trend.animProgress, 0f);
    }
}
