package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

import java.util.Arrays;

/**
 * Converts the weather values, kept in metric units (°C, m/s, hPa, mm, km), to the units chosen
 * in WeatherDataUnitManager, and gives the chosen units' symbols.
 */
public class UnitConverter {

    private static WeatherDataUnitManager units() {
        return WeatherDataUnitManager.getInstance();
    }

    /** A temperature in °C, in the chosen temperature unit. */
    public static int convertTemperature(Context context, int celsius) {
        if (WeatherDataUnitManager.TEMP_UNIT_F.equals(units().getTempUnit())) {
            return Math.round(celsius * 9f / 5f + 32);
        }
        return celsius;
    }

    /** A distance in km, in the chosen distance unit. */
    public static float convertDistance(Context context, int km) {
        String unit = units().getDistanceUnit();
        if (WeatherDataUnitManager.DISTANCE_UNIT_M.equals(unit)) {
            return km * 1000f;
        } else if (WeatherDataUnitManager.DISTANCE_UNIT_MILE.equals(unit)) {
            return km / 1.609344f;
        }
        return km;
    }

    /** A precipitation in mm, in the chosen precipitation unit. */
    public static float convertPrecipitation(Context context, float mm) {
        if (WeatherDataUnitManager.PREC_UNIT_IN.equals(units().getPrecUnit())) {
            return mm / 25.4f;
        }
        return mm;
    }

    /** A pressure in hPa, in the chosen pressure unit. */
    public static float convertPressure(Context context, float hPa) {
        switch (units().getPresUnit()) {
            case WeatherDataUnitManager.PRES_UNIT_BAR:
                return hPa / 1000f;
            case WeatherDataUnitManager.PRES_UNIT_PA:
                return hPa * 100f;
            case WeatherDataUnitManager.PRES_UNIT_KPA:
                return hPa / 10f;
            case WeatherDataUnitManager.PRES_UNIT_ATM:
                return hPa / 1013.25f;
            case WeatherDataUnitManager.PRES_UNIT_TORR:
            case WeatherDataUnitManager.PRES_UNIT_MMHG:
                return hPa * 0.750062f;
            case WeatherDataUnitManager.PRES_UNIT_IN:
                return hPa * 0.0295300f;
            case WeatherDataUnitManager.PRES_UNIT_MMH2O:
                return hPa * 10.19716f;
            default:
                return hPa;
        }
    }

    /** A wind speed in m/s, in the chosen speed unit (Beaufort as its force number). */
    public static float convertSpeed(Context context, float mps) {
        switch (units().getSpeedUnit()) {
            case WeatherDataUnitManager.SPEED_UNIT_MPS:
                return mps;
            case WeatherDataUnitManager.SPEED_UNIT_KT:
                return mps * 3.6f / 1.852f;
            case WeatherDataUnitManager.SPEED_UNIT_MPH:
                return mps * 3.6f / 1.609344f;
            case WeatherDataUnitManager.SPEED_UNIT_BFT:
                return Math.min(12, Math.round((float) Math.pow(mps / 0.836f, 2f / 3f)));
            default:
                return mps * 3.6f;
        }
    }

    /** Wind direction text, as the source gives it. */
    public static String convertWindText(Context context, String direction) {
        return direction;
    }

    public static String formatWindSpeed(Context context, float mps) {
        return String.valueOf(Math.round(convertSpeed(context, mps)));
    }

    public static String getUnit(Context context) {
        return units().getTempUnit();
    }

    public static String getUnitSymbol(Context context) {
        return getUnit(context);
    }

    public static String getSummaryText(Context context) {
        return getUnit(context);
    }

    public static String getTemperatureSymbol(Context context) {
        return getUnit(context);
    }

    /**
     * The pressure unit: every caller joins it to getDewPointText or getPressureText, which give
     * pressures (convertPressure).
     */
    public static String getPressureUnit(Context context) {
        return units().getPresUnit();
    }

    public static String getPressureUnitSymbol(Context context) {
        return getPressureUnit(context);
    }

    public static String getDistanceUnit(Context context) {
        return units().getDistanceUnit();
    }

    public static String getDistanceUnitSymbol(Context context) {
        return getDistanceUnit(context);
    }

    public static String getWindSpeedUnit(Context context) {
        return units().getSpeedUnit();
    }

    public static String getWindUnit(Context context) {
        return getWindSpeedUnit(context);
    }

    public static int getTempType(Context context, String unit) {
        return Arrays.asList(WeatherDataUnitManager.getTempUnitNames()).indexOf(unit);
    }

    public static int getSpeedType(Context context, String unit) {
        return Arrays.asList(WeatherDataUnitManager.getSpeedUnitNames()).indexOf(unit);
    }

    public static int getPresType(Context context, String unit) {
        return Arrays.asList(WeatherDataUnitManager.getPresUnitNames()).indexOf(unit);
    }

    public static int getPrecType(Context context, String unit) {
        return Arrays.asList(WeatherDataUnitManager.getPrecUnitNames()).indexOf(unit);
    }

    public static int getDistanceType(Context context, String unit) {
        return Arrays.asList(WeatherDataUnitManager.getDistanceUnitNames()).indexOf(unit);
    }
}
