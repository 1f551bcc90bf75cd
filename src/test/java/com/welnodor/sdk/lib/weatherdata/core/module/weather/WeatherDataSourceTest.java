/*
 * Checks that a weather fetch falls back along its source order: when the first, JSON-based source
 * fails, the second, XML-based one is used. fetch builds the order, starts the asynchronous
 * request and polls the main looper until the single callback arrives, asserting success. The test
 * points the first source's route at a 503 reply, fetches, and reads the same XML document the
 * second source serves so it can compare the parsed temperature with it. The finally block
 * restores the standard routes so later tests see a working server.
 */
package com.welnodor.sdk.lib.weatherdata.core.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;
import replacement.WeatherRoutes;
import unnamed.CityLocation;
import unnamed.WeatherInfo;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataSourceTest {
    private Context context;
    private CityLocation paris;

    @Before
    public void setUp() throws Exception {
        ReplacementServer.start();
        context = RuntimeEnvironment.getApplication();
        paris = new CityLocation(context);
        paris.lat = 48.8566;
        paris.lng = 2.3522;
    }

    private WeatherInfo fetch() throws InterruptedException {
        List<Object[]> results = new ArrayList<>();
        // Sources are tried in the order they are added, the JSON source first and the XML one
        // second.
        WeatherDataSource.SourceOrder order = new WeatherDataSource.SourceOrder.Builder()
                .addSource(WeatherDataSource.AMBER_WEATHER_DATA).addSource(WeatherDataSource.ACCU_WEATHER_DATA).build();
        // The callback stores the code and the weather together as one entry; the last argument is
        // passed as null.
        WeatherDataSource.get(context, paris, order, (ctx, code, info, extra) -> results.add(new Object[]{code, info}), null);
        // Polls for up to about ten seconds, running posted main-thread work each round.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(-1, results.get(0)[0]);
        return (WeatherInfo) results.get(0)[1];
    }

    /**
     * Opens the URL and reads the whole response body as UTF-8 text.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aFailingJsonSourceFallsBackToTheXmlSource() throws Exception {
        ReplacementServer.route("data.example", "/api/v1/weather", (params, exchange) -> new ReplacementServer.Response(503, "text/plain", "down"));
        try {
            WeatherInfo info = fetch();
            String xml = get("http://htc2.accu-weather.com/widget/htc2/weather-data.asp?slat=48.8566&slon=2.3522&langid=en&metric=1");
            assertTrue(info.isLoaded);
            // The result parsed from XML leaves the station unset.
            assertNull(info.current.station);
            // The parsed temperature, cut to an int, must appear as the text of the XML
            // temperature element.
            assertTrue(xml.contains("<temperature>" + (int) info.current.temperature + "</temperature>"));
            // The XML source yields 24 hourly and 7 daily entries.
            assertEquals(24, info.hourlyForecasts.size());
            assertEquals(7, info.dailyForecasts.size());
        } finally {
            WeatherRoutes.register();
        }
    }
}
