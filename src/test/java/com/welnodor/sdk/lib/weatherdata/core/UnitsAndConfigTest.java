/*
 * Sets every weather unit and both update intervals through the SDK managers. It then checks the
 * stored values through ContentProviderHelper, the notices sent to registered observers, and
 * UnitConverter results under the chosen units. Each group of setters is followed by its refresh
 * call before any checks. Both tests append observer notices to the shared told list.
 */
package com.welnodor.sdk.lib.weatherdata.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welnodor.sdk.lib.weatherdata.core.config.SDKConfigManager;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.UnitConverter;

@RunWith(RobolectricTestRunner.class)
public class UnitsAndConfigTest {
    /**
     * Observer notices as text, such as "temp ℉ 1" or "weather 3600000".
     */
    private final List<String> told = new ArrayList<>();

    @Test
    public void unitsAreStoredThroughTheProviderAndConvertValues() {
        Context context = RuntimeEnvironment.getApplication();
        WeatherDataUnitManager units = SDKContext.getInstance().getWeatherConfig();
        units.registerUnitObserver(context, new WeatherDataUnitManager.UnitObserver() {
            // Records the unit and the value passed with it; under Fahrenheit the value is 1, the
            // same as getTempType below.
            public void onTempChanged(Context ctx, String tempUnit, int temp) { told.add("temp " + tempUnit + " " + temp); }
            public void onSpeedChanged(Context ctx, String speedUnit, int windLevel) { told.add("speed " + speedUnit); }
            public void onPresChanged(Context ctx, String presUnit, int pres) { told.add("pres " + presUnit); }
            public void onPrecChanged(Context ctx, String precUnit, int prec) { told.add("prec " + precUnit); }
            public void onDistanceChanged(Context ctx, String distanceUnit, int distance) { told.add("distance " + distanceUnit); }
            public void onClockChanged(Context ctx, String clockUnit, int dayNight) { told.add("clock " + clockUnit); }
        });
        units.setTempUnit(WeatherDataUnitManager.TEMP_UNIT_F);
        units.setSpeedUnit(WeatherDataUnitManager.SPEED_UNIT_MPS);
        units.setPresUnit(WeatherDataUnitManager.PRES_UNIT_KPA);
        units.setPrecUnit(WeatherDataUnitManager.PREC_UNIT_IN);
        units.setDistanceUnit(WeatherDataUnitManager.DISTANCE_UNIT_MILE);
        units.setClock24Unit(WeatherDataUnitManager.CLOCK_24);
        // Refresh is called once after all six setters, before the stored row and the notices are
        // checked.
        units.refreshWeatherUnit();

        SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(context);
        assertEquals(WeatherDataUnitManager.TEMP_UNIT_F, helper.getWeatherUnit(context).getTemp());
        assertTrue(told.contains("temp ℉ 1"));
        assertTrue(units.isClock24Unit());

        // 25 °C becomes 25 × 9 / 5 + 32 = 77 °F.
        assertEquals(77, UnitConverter.convertTemperature(context, 25));
        // Under the metres-per-second unit an input of 36 comes back unchanged.
        assertEquals(36f, UnitConverter.convertSpeed(context, 36f), 0.01f);
        // 1013 hPa divided by 10 is 101.3 kPa.
        assertEquals(101.3f, UnitConverter.convertPressure(context, 1013f), 0.01f);
        // 25.4 mm is one inch.
        assertEquals(1f, UnitConverter.convertPrecipitation(context, 25.4f), 0.001f);
        // 10 km is about 6.21 miles, at 0.621 miles per kilometre.
        assertEquals(6.21f, UnitConverter.convertDistance(context, 10), 0.01f);
        assertEquals("℉", UnitConverter.getUnitSymbol(context));
        assertEquals(1, UnitConverter.getTempType(context, units.getTempUnit()));
    }

    @Test
    public void updateIntervalsAreStoredAndObserved() {
        Context context = RuntimeEnvironment.getApplication();
        SDKConfigManager config = SDKContext.getInstance().getSDKConfig();
        // The offered intervals are 30 minutes and 1, 3 and 6 hours, in milliseconds.
        assertArrayEquals(new long[]{1800000L, 3600000L, 10800000L, 21600000L}, config.getUpdateWeatherIntervalsMills());
        // The label resources are parallel to the interval array; index 0 reads "30 minutes".
        assertEquals("30 minutes", context.getString(config.getUpdateWeatherIntervalsRes()[0]));
        config.registerConfigObserver(context, new SDKConfigManager.ConfigObserver() {
            public void onAutoLocationChanged(Context ctx, long value) { told.add("location " + value); }
            public void onUpdateWeatherChanged(Context ctx, long value) { told.add("weather " + value); }
        });
        // The weather interval setter takes a context and the location setter does not; both are
        // pushed out by the refresh that follows.
        config.setAutoUpdateWeatherConfig(context, 3600000L);
        config.setAutoLocationConfig(1800000L);
        config.refreshSDKConfigUnit();
        // The stored SDKConfig row holds the one-hour weather interval.
        assertEquals(3600000L, new SDKContentProvider.ContentProviderHelper(context).getSDKConfigUnit(context).getUpdateWeatherTime());
        assertTrue(told.contains("weather 3600000"));
        assertTrue(told.contains("location 1800000"));
    }
}
