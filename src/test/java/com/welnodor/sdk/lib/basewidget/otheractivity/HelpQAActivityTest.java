/*
 * Opens the help screen and checks three things: its WebView loads the help page bundled in the
 * assets, the toolbar shows the help title string, and the asset itself contains one of the
 * expected questions.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.welnodor.sdk.lib.basewidget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class HelpQAActivityTest {
    @Test
    public void showsTheBundledHelpPage() throws Exception {
        HelpQAActivity activity = Robolectric.buildActivity(HelpQAActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.help_web_view);
        // The android_asset path points the WebView at files packed in the app, so the page is not
        // fetched over the network.
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.help_title), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // try-with-resources closes the asset stream; the bytes are decoded as UTF-8 before the
        // question text is searched for.
        try (InputStream in = activity.getAssets().open("help.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("How do I add or remove a city?"));
        }
    }
}
