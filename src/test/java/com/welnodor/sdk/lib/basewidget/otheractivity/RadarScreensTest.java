/*
 * Checks the two radar screens. WindTvRadarActivity's start helper packs latitude and longitude
 * into an intent, and the activity built from that intent puts them into the map URL it loads.
 * RadarDetailActivity, started without extras, loads a fixed embed page.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.welnodor.sdk.radar.RadarDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadarScreensTest {
    @Test
    public void theRadarScreenLoadsTheMapAtTheCardsCoordinates() {
        // A plain activity serves as the launcher, because start only needs a context to start
        // from.
        android.app.Activity home = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WindTvRadarActivity.start(home, 48.8566, 2.3522);
        // The started intent is captured and replayed, so the coordinates travel through the same
        // extras a real launch would use.
        Intent intent = shadowOf(home).getNextStartedActivity();
        WindTvRadarActivity activity = Robolectric.buildActivity(WindTvRadarActivity.class, intent).setup().get();
        WebView web = activity.findViewById(com.welnodor.sdk.radar.R.id.radar_web_view);
        // Worked case: 48.8566 and 2.3522 appear in the URL in the order passed and with the same
        // digits.
        assertEquals("https://embed.windy.com/?48.8566,2.3522,5", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theDetailScreenLoadsTheRadarPage() {
        RadarDetailActivity activity = Robolectric.buildActivity(RadarDetailActivity.class).setup().get();
        WebView web = activity.findViewById(com.welnodor.sdk.radar.R.id.radar_web_view);
        assertEquals("https://embed.windy.com/embed2.html", shadowOf(web).getLastLoadedUrl());
    }
}
