/*
 * Drives HomeActivity under Robolectric through a returning user's launch. The test first stages
 * stored state as if the app had been used before: the first-open flag is cleared, data consent is
 * given, one open is counted, and a rate record holds a first launch eight days back with two
 * launches. Only then is the activity built, and the checks cover the splash container, its
 * timeout, the rate dialog and Back.
 */
package com.welnodor.sdk.lib.common_library.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.welnodor.sdk.lib.appuser.AppUseInfo;
import com.welnodor.sdk.lib.common_library.weather5.MyApplication;
import com.welnodor.sdk.lib.common_library.weather5.R;
import com.welnodor.sdk.lib.statistical.privacy.PrivacyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;

import replacement.ReplacementServer;
import unnamed.AppPrefs;
import unnamed.RateDialog;

/**
 * A later launch: no intro, the splash over the home screen until its ad or its 10 s timeout; the
 * third launch a week after the first asks for a rating.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class LaterLaunchTest {
    @Test
    public void laterLaunchSkipsTheIntroAndShowsTheSplashThenTheHomeScreen() throws Exception {
        ReplacementServer.start();
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance(context).clearMainAppFirstOpen(context);
        PrivacyManager.getInstance().setUserAgreeAuthorizeDataCollection(context, true);
        AppUseInfo.getInstance(context).addOpenCount(context);
        context.getSharedPreferences("rate_conditions", Context.MODE_PRIVATE).edit()
                .putLong("first_launch", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L).putInt("launches", 2).apply();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A null lookup means no view with the intro's button id is in the hierarchy.
        assertNull(home.findViewById(R.id.btn_intro_enable));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_container).getVisibility());
        // Advancing the main looper's clock by 11 s, one second past the splash timeout, runs the
        // delayed work without any real waiting.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, home.findViewById(R.id.ad_container).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_container).getVisibility());
        // The rate dialog is found by its fragment tag "custom-dialog".
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("custom-dialog") instanceof RateDialog);

        // Once started, Back leaves the home screen.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A full press, down and then up, is dispatched before isFinishing is checked.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
