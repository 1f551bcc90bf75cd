/*
 * Defines the public contract for reading and changing weather display units, together with the
 * fixed unit strings accepted for each kind. Each kind has a StringDef annotation for lint checks,
 * string constants, and an array of them exposed through a static getter. getInstance hands out
 * the implementation through ImplUtil. The protected update flags are shared with that
 * implementation so that a local change is reported to UnitObserver listeners on the next
 * refreshWeatherUnit, even when the stored value already matches.
 */
package com.welnodor.sdk.lib.weatherdata.core.module.weather;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
public abstract class WeatherDataUnitManager {
    //温度单位
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({TEMP_UNIT_C, TEMP_UNIT_F})
    public @interface
    UnitTemp {
    }
    /**
     * Unit strings are compared with TextUtils.equals, so case and exact characters matter.
     */
    public static final String TEMP_UNIT_C = "℃";
    public static final String TEMP_UNIT_F = "℉";
    protected static final String[] TEMP_UNITS = new String[]{TEMP_UNIT_C, TEMP_UNIT_F};

    //风速单位
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({SPEED_UNIT_MPS, SPEED_UNIT_KT,SPEED_UNIT_MPH,SPEED_UNIT_BFT,SPEED_UNIT_KPH})
    public @interface
    UnitSpeed {
    }
    public static final String SPEED_UNIT_MPS = "mps";
    public static final String SPEED_UNIT_KT = "kt";
    public static final String SPEED_UNIT_MPH = "mph";
    public static final String SPEED_UNIT_BFT = "BFT";
    public static final String SPEED_UNIT_KPH = "kph";
    /**
     * Order matters: element 0, mps, is what the implementation returns for an unrecognized stored
     * speed.
     */
    protected static final String[] SPEED_UNITS = new String[]{SPEED_UNIT_MPS, SPEED_UNIT_KT,SPEED_UNIT_MPH,SPEED_UNIT_BFT,SPEED_UNIT_KPH};

    //气压单位
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({PRES_UNIT_BAR,PRES_UNIT_PA,PRES_UNIT_HPA,PRES_UNIT_KPA,PRES_UNIT_ATM,PRES_UNIT_TORR,PRES_UNIT_IN,PRES_UNIT_MMHG,PRES_UNIT_MMH2O})
    public @interface
    UnitPres {
    }
    public static final String PRES_UNIT_BAR = "bar";
    public static final String PRES_UNIT_PA = "Pa";
    public static final String PRES_UNIT_HPA = "hPa";
    public static final String PRES_UNIT_KPA = "kPa";
    public static final String PRES_UNIT_ATM = "atm";
    public static final String PRES_UNIT_TORR = "Torr";
    /**
     * Pressure inches is upper-case IN while precipitation inches is lower-case in, so the two
     * never compare equal.
     */
    public static final String PRES_UNIT_IN = "IN";

    public static final String PRES_UNIT_MMHG = "mmHg";
    public static final String PRES_UNIT_MMH2O = "mmH2o";
    protected static final String[] PRES_UNITS = new String[]{PRES_UNIT_BAR,PRES_UNIT_PA, PRES_UNIT_HPA,PRES_UNIT_KPA,PRES_UNIT_ATM,PRES_UNIT_TORR,PRES_UNIT_IN,PRES_UNIT_MMHG,PRES_UNIT_MMH2O};

    //降水单位
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({PREC_UNIT_MM, PREC_UNIT_IN})
    public @interface
    UnitPrec {
    }
    public static final String PREC_UNIT_MM = "mm";
    public static final String PREC_UNIT_IN = "in";
    protected static final String[] PREC_UNITS = new String[]{PREC_UNIT_MM, PREC_UNIT_IN};

    //距离 公里 米 英里
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({DISTANCE_UNIT_M, DISTANCE_UNIT_KM,DISTANCE_UNIT_MILE})
    public @interface
    UnitDistance {
    }

    public static final String DISTANCE_UNIT_M = "m";
    public static final String DISTANCE_UNIT_KM = "Km";
    public static final String DISTANCE_UNIT_MILE = "mile";

    protected static final String[] DISTANCE_UNITS = new String[]{DISTANCE_UNIT_M, DISTANCE_UNIT_KM,DISTANCE_UNIT_MILE};


    //时间单位-12小时 24小时 跟随系统
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({CLOCK_12, CLOCK_24,CLOCK_AUTO})
    public @interface
    UnitClock {
    }
    /**
     * These exact strings are what gets stored for the clock setting; with CLOCK_AUTO the
     * implementation's isClock24Unit follows the device's 24-hour setting.
     */
    public static final String CLOCK_12 = "12小时制";
    public static final String CLOCK_24 = "24小时制";
    public static final String CLOCK_AUTO = "跟随系统";
    protected static final String[] CLOCK_UNITS = new String[]{CLOCK_12, CLOCK_24,CLOCK_AUTO};

    /**
     * Delegates the lookup to ImplUtil; no instance is created in this class.
     */
    public static WeatherDataUnitManager getInstance() {
        return ImplUtil.getInstance(WeatherDataUnitManager.class);
    }

    private String getDefaultSpeed() {
        return SPEED_UNITS[0];
    }

    /**
     * Called from refreshWeatherUnit while the manager's monitor is held. The int is the type
     * number UnitConverter gives for the new unit, and onClockChanged always receives 0.
     */
    public interface UnitObserver {
        public void onTempChanged(@NonNull Context ctx, @UnitTemp String tempUnit,int temp);
        public void onSpeedChanged(@NonNull Context ctx, @UnitSpeed String speedUnit,int windLevel);
        public void onPresChanged(@NonNull Context ctx, @UnitPres String presUnit,int pres);
        public void onPrecChanged(@NonNull Context ctx, @UnitPrec String precUnit,int prec);
        public void onDistanceChanged(@NonNull Context ctx,@UnitDistance String distanceUnit, int distance);
        public void onClockChanged(@NonNull Context ctx, @UnitClock String clockUnit,int dayNight);
    }

    /**
     * Set to true by a unit setter and cleared together after refreshWeatherUnit notifies
     * observers, so a kind is reported even when the stored value equals the in-memory one.
     */
    protected boolean mTempUpdated;
    protected boolean mSpeedUpdated;
    protected boolean mPresUpdated;
    protected boolean mPrecUpdated;
    protected boolean mDistanceUpdated;
    protected boolean mClockUpdated;

    /**
     * 从DB同步数据
     */
    public abstract WeatherDataUnitManager refreshWeatherUnit();
    /**
     * Each getter returns its array in the order declared above.
     */
    public static String[] getSpeedUnitNames() {
        return SPEED_UNITS;
    }
    public static String[] getTempUnitNames() {
        return TEMP_UNITS;
    }
    public static String[] getDistanceUnitNames() {
        return DISTANCE_UNITS;
    }
    public static String[] getPresUnitNames() {
        return PRES_UNITS;
    }
    public static String[] getPrecUnitNames() {
        return PREC_UNITS;
    }
    public static String[] getClockcUnitNames() {
        return CLOCK_UNITS;
    }
    /**
     * In WeatherDataUnitManagerImpl the setters save to storage at once, and the getters map any
     * unrecognized stored value to that kind's default constant.
     */
    public abstract void setSpeedUnit(@UnitSpeed String unit);
    public abstract @UnitSpeed String getSpeedUnit();
    public abstract void setDistanceUnit(@UnitDistance String unit);
    public abstract @UnitDistance String getDistanceUnit();
    public abstract void setPresUnit(@UnitPres String unit);
    public abstract @UnitPres String getPresUnit();
    public abstract void setPrecUnit(@UnitPrec String unit);
    public abstract @UnitPrec String getPrecUnit();
    public abstract void setTempUnit(@UnitTemp String unit);
    public abstract @UnitTemp String getTempUnit();
    public abstract void setClock24Unit(@UnitClock String unit);
    public abstract @UnitClock String getClockUnit();
    public abstract boolean isClock24Unit();

    /**
     * 更新单位配置到DB
     */
    public abstract void sync();

    /**
     * The implementation ignores null and duplicate observers; callbacks come only from
     * refreshWeatherUnit, never directly from the setters.
     */
    public abstract void registerUnitObserver(Context context, UnitObserver observer);
    public abstract void unregisterUnitObserver(Context context, UnitObserver observer);

}
