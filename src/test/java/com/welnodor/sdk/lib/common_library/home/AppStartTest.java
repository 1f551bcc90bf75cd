/*
 * Starts the app as the manifest declares it, with MyApplication and the launcher intent, against
 * the replacement server and with the location fixed on Paris. startHome taps through the intro
 * and waits until the home screen shows a temperature and the city Paris. The test checks the
 * shown readings against the stored current city and waits for the loading animation view to leave
 * before capturing the screen. waitFor advances the main looper's clock in small steps so that
 * delayed work runs.
 */
package com.welnodor.sdk.lib.common_library.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnodor.sdk.lib.common_library.weather5.MyApplication;
import com.welnodor.sdk.lib.common_library.weather5.R;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import replacement.ReplacementServer;
import unnamed.CityWeather;
import unnamed.FormatUtils;

/**
 * The start as a user starts the app: the manifest's Application and launcher activity against the
 * replacement server. Run alone, it prints what the screen shows and saves a screenshot
 * (target/home.png): this is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    @Test
    public void firstLaunchShowsTheIntroThenTheHomeScreenWithTheServersWeather() throws Exception {
        HomeActivity home = startHome();
        Context context = RuntimeEnvironment.getApplication();
        CityWeather current = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        assertTrue(current.weather.isLoaded);
        // temperature_text is expected to hold the formatted pressure level of the current
        // reading.
        assertEquals(FormatUtils.formatNumber(current.weather.current.getPressureLevel(context)), text(home, R.id.temperature_text));
        assertEquals(current.weather.current.getWeatherName(context), text(home, R.id.detail_text));
        // The view with id process_include_main_anim is removed at some point after loading; the
        // screen is captured only after that.
        waitFor(() -> home.findViewById(R.id.process_include_main_anim) == null);

        View root = home.getWindow().getDecorView();
        // Only visible views are collected, in tree order, each text prefixed by " | ".
        StringBuilder screen = new StringBuilder();
        collectTexts(root, screen);
        System.out.println("Home screen shows:" + screen);
        // Exact 1080 × 1920 measure specs lay the window out at a fixed size before it is drawn
        // into a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target directory must already exist, or FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Starts the app as a first launch does, through the intro, located in Paris. */
    public static HomeActivity startHome() throws Exception {
        ReplacementServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location paris = new Location(LocationManager.NETWORK_PROVIDER);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        paris.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, paris);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms that the manifest's launcher activity is HomeActivity before building the
        // activity from that intent.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        View enable = home.findViewById(R.id.btn_intro_enable);
        // On a first launch the intro's enable button must be showing.
        assertTrue(enable.isShown());
        enable.performClick();

        // Waits until the weather text is filled and the city label reads Paris, the place of the
        // fix set above.
        waitFor(() -> !text(home, R.id.temperature_text).isEmpty() && "Paris".equals(text(home, R.id.tvCity)));
        return home;
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Skipping a view that is not visible also skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns "" when the view is absent, so waitFor conditions can be polled while the layout is
     * still changing without a NullPointerException.
     */
    static String text(HomeActivity home, int id) {
        TextView view = home.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Polls for up to 30 seconds. Each pass advances the main looper's clock by 20 ms, which runs
     * delayed messages that fall due, and then sleeps 10 ms for background threads. Unlike the
     * notification tests' idleUntil, it fails with "timed out" when the time runs out.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
