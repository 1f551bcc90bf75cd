/*
 * Keeps one in-memory WeatherDataUnit in step with the copy read and written through
 * SDKContentProvider.ContentProviderHelper, and tells registered observers which unit kinds
 * changed. refreshWeatherUnit runs from the constructor and from sync; it reads the stored unit,
 * compares each kind with the in-memory one, merges by timestamp and fires callbacks. Setters
 * change the in-memory unit, raise the matching flag and save at once, and the flag makes the next
 * refresh report the change. Getters normalize whatever is stored to a known constant. The
 * object's monitor guards the unit, the flags and the observer list, and setters take OBJ_SET
 * before it.
 */
package com.welnodor.sdk.lib.weatherdata.core.module.weather;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.weatherdata.core.SDKContentProvider;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.config.SDKConfigManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtils;
import unnamed.UnitConverter;

@Keep
class WeatherDataUnitManagerImpl extends WeatherDataUnitManager {
    /**
     * Outer lock taken by every setter before the object monitor, so setters run one at a time and
     * always lock in the same order.
     */
    private final Object OBJ_SET=new Object();
    private WeatherDataUnit mWeatherDataUnit;
    /**
     * Taken inside the object monitor when the list changes; the notification loop relies on the
     * object monitor alone, which register and unregister also hold.
     */
    private final Object OBSERVER_LOCK=new Object();
    private List<WeatherDataUnitManager.UnitObserver> mObservers = new ArrayList<>();
    public WeatherDataUnitManagerImpl() {
        // The first refresh only stores what the helper returns; no observer is registered yet, so
        // none is notified.
        refreshWeatherUnit();
    }
    @Override
    public WeatherDataUnitManager refreshWeatherUnit() {
        synchronized (this) {
            Context ctx = SDKContext.getContext();
            final String TAG = "refreshSDKConfigUnit";
            LogUtils.traceStart(ctx, SDKConfigManager.class, TAG, "");
            SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(ctx);
            final WeatherDataUnit weatherDataUnit = helper.getWeatherUnit(ctx);
            // First load adopts the stored unit as is, with no comparison or notification.
            if (mWeatherDataUnit == null) {
                mWeatherDataUnit = weatherDataUnit;
            } else {
                // Comparison goes through the getters, so an empty field on either side reads as
                // the preference default. A kind counts as updated if the values differ or if its
                // flag was set by a local setter.
                boolean clockSameTimezone = TextUtils.equals(mWeatherDataUnit.getClock(), weatherDataUnit.getClock());
                boolean clockUpdate = !clockSameTimezone || mClockUpdated;

                boolean distanceSame = TextUtils.equals(mWeatherDataUnit.getDistance(), weatherDataUnit.getDistance());
                boolean distanceUpdate = !distanceSame || mDistanceUpdated;
                
                boolean precSame = TextUtils.equals(mWeatherDataUnit.getPrec(), weatherDataUnit.getPrec());
                boolean precUpdate = !precSame || mPrecUpdated;
                
                boolean presSame = TextUtils.equals(mWeatherDataUnit.getPres(), weatherDataUnit.getPres());
                boolean presUpdate = !presSame || mPresUpdated;

                boolean speedSame = TextUtils.equals(mWeatherDataUnit.getSpeed(), weatherDataUnit.getSpeed());
                boolean speedUpdate = !speedSame || mSpeedUpdated;

                boolean tempTimezone = TextUtils.equals(mWeatherDataUnit.getTemp(), weatherDataUnit.getTemp());
                boolean temperatureUpdate = !tempTimezone || mTempUpdated;

                // The merge runs after the comparisons, which therefore saw the values from before
                // updateData. Example: setTempUnit(℉) saves ℉ and sets mTempUpdated; the next
                // refresh reads ℉ back, so tempSame is true, yet onTempChanged still fires because
                // of the flag.
                mWeatherDataUnit.updateData(weatherDataUnit);
                if (clockUpdate || distanceUpdate || precUpdate || presUpdate || speedUpdate || temperatureUpdate) {
                    // Type numbers are computed once and shared by all observers; the clock gets
                    // no type number, and observers receive 0 for it.
                    int distanceNum = UnitConverter.getDistanceType(ctx, mWeatherDataUnit.getDistance());
                    int precNum = UnitConverter.getPrecType(ctx, mWeatherDataUnit.getPrec());
                    int presNum = UnitConverter.getPresType(ctx, mWeatherDataUnit.getPres());
                    int speedNum = UnitConverter.getSpeedType(ctx, mWeatherDataUnit.getSpeed());
                    int tempNum = UnitConverter.getTempType(ctx, mWeatherDataUnit.getTemp());

                    // Callbacks run on the calling thread with this monitor held. Each observer
                    // gets the changed kinds in the order clock, distance, precipitation,
                    // pressure, speed, temperature.
                    for (WeatherDataUnitManager.UnitObserver o : mObservers) {
                        if (clockUpdate) {
                            o.onClockChanged(ctx, mWeatherDataUnit.getClock(), 0);
                        }
                        if (distanceUpdate) {
                            o.onDistanceChanged(ctx, mWeatherDataUnit.getDistance(), distanceNum);
                        }
                        if (precUpdate) {
                            o.onPrecChanged(ctx, mWeatherDataUnit.getPrec(), precNum);
                        }
                        if (presUpdate) {
                            o.onPresChanged(ctx, mWeatherDataUnit.getPres(), presNum);
                        }
                        if (speedUpdate) {
                            o.onSpeedChanged(ctx, mWeatherDataUnit.getSpeed(), speedNum);
                        }
                        if (temperatureUpdate) {
                            o.onTempChanged(ctx, mWeatherDataUnit.getTemp(), tempNum);
                        }
                    }
                    // Flags are cleared only when something was reported; with no observers they
                    // are still cleared, so that local change is not reported later.
                    mClockUpdated = false;
                    mDistanceUpdated = false;
                    mPrecUpdated = false;
                    mPresUpdated = false;
                    mSpeedUpdated = false;
                    mTempUpdated = false;
                }
            }
            return this;
        }
    }

    @Override
    public void setSpeedUnit(String unit) {
        Context context = SDKContext.getContext();
        synchronized (OBJ_SET){
            synchronized (this) {
                mWeatherDataUnit.setSpeed(unit);
                mSpeedUpdated = true;
                updateSettting(context, false);
            }
        }
    }

    @Override
    public String getSpeedUnit() {
        // getSpeed first fills an empty field from the preference default, then config2Speed
        // normalizes the result.
        return config2Speed(mWeatherDataUnit.getSpeed());
    }

    /**
     * Exact-match lookup: anything else, for example MPH in capitals, falls back to
     * SPEED_UNITS[0], which is mps.
     */
    private String config2Speed(String unit) {
        if (TextUtils.equals(unit, WeatherDataUnitManager.SPEED_UNIT_BFT)) {
            return WeatherDataUnitManager.SPEED_UNIT_BFT;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.SPEED_UNIT_KPH)) {
            return WeatherDataUnitManager.SPEED_UNIT_KPH;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.SPEED_UNIT_KT)) {
            return WeatherDataUnitManager.SPEED_UNIT_KT;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.SPEED_UNIT_MPH)) {
            return WeatherDataUnitManager.SPEED_UNIT_MPH;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.SPEED_UNIT_MPS)) {
            return WeatherDataUnitManager.SPEED_UNIT_MPS;
        }
        return getDefaultSpeed();
    }

    private String getDefaultSpeed() {
        return WeatherDataUnitManager.SPEED_UNITS[0];
    }

    @Override
    public void setDistanceUnit(String unit) {
        Context context = SDKContext.getContext();
        synchronized (OBJ_SET){
            synchronized (this) {
                mWeatherDataUnit.setDistance(unit);
                mDistanceUpdated =true;
                updateSettting(context,false);
            }
        }
    }

    @Override
    public String getDistanceUnit() {
        return config2Distance(mWeatherDataUnit.getDistance());
    }

    /**
     * Unknown distance strings fall back to Km.
     */
    private String config2Distance(String unit) {
        if (TextUtils.equals(unit, WeatherDataUnitManager.DISTANCE_UNIT_M)) {
            return WeatherDataUnitManager.DISTANCE_UNIT_M;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.DISTANCE_UNIT_KM)) {
            return WeatherDataUnitManager.DISTANCE_UNIT_KM;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.DISTANCE_UNIT_MILE)) {
            return WeatherDataUnitManager.DISTANCE_UNIT_MILE;
        }
        return getDefaultDistance();
    }

    private String getDefaultDistance() {
        return WeatherDataUnitManager.DISTANCE_UNIT_KM;
    }

    @Override
    public void setPresUnit(String pres) {
        Context context = SDKContext.getContext();
        synchronized (OBJ_SET){
            synchronized (this) {
                mWeatherDataUnit.setPres(pres);
                mPresUpdated =true;
                updateSettting(context,false);
            }
        }
    }

    @Override
    public String getPresUnit() {
        return config2Pres(mWeatherDataUnit.getPres());
    }

    /**
     * Unknown pressure strings fall back to kPa; a lower-case in does not match PRES_UNIT_IN.
     */
    private String config2Pres(String unit) {
        if (TextUtils.equals(unit, WeatherDataUnitManager.PRES_UNIT_PA)) {
            return WeatherDataUnitManager.PRES_UNIT_PA;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.PRES_UNIT_ATM)) {
            return WeatherDataUnitManager.PRES_UNIT_ATM;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.PRES_UNIT_BAR)) {
            return WeatherDataUnitManager.PRES_UNIT_BAR;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.PRES_UNIT_IN)) {
            return WeatherDataUnitManager.PRES_UNIT_IN;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.PRES_UNIT_HPA)) {
            return WeatherDataUnitManager.PRES_UNIT_HPA;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.PRES_UNIT_KPA)) {
            return WeatherDataUnitManager.PRES_UNIT_KPA;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.PRES_UNIT_TORR)) {
            return WeatherDataUnitManager.PRES_UNIT_TORR;
        }

        if (TextUtils.equals(unit, WeatherDataUnitManager.PRES_UNIT_MMHG)) {
            return WeatherDataUnitManager.PRES_UNIT_MMHG;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.PRES_UNIT_MMH2O)) {
            return WeatherDataUnitManager.PRES_UNIT_MMH2O;
        }
        return getDefaultPres();
    }

    private String getDefaultPres() {
        return WeatherDataUnitManager.PRES_UNIT_KPA;
    }

    @Override
    public void setPrecUnit(String prec) {
        Context context = SDKContext.getContext();
        synchronized (OBJ_SET){
            synchronized (this) {
                mWeatherDataUnit.setPrec(prec);
                mPrecUpdated =true;
                updateSettting(context,false);
            }
        }
    }

    @Override
    public String getPrecUnit() {
        return config2Prec(mWeatherDataUnit.getPrec());
    }

    /**
     * Unknown precipitation strings fall back to mm.
     */
    private String config2Prec(String unit) {
        if (TextUtils.equals(unit, WeatherDataUnitManager.PREC_UNIT_IN)) {
            return WeatherDataUnitManager.PREC_UNIT_IN;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.PREC_UNIT_MM)) {
            return WeatherDataUnitManager.PREC_UNIT_MM;
        }
        return getDefaultPrec();
    }

    private String getDefaultPrec() {
        return WeatherDataUnitManager.PREC_UNIT_MM;
    }


    @Override
    public void setTempUnit(String unit) {
        Context context = SDKContext.getContext();
        synchronized (OBJ_SET){
            synchronized (this) {
                mWeatherDataUnit.setTemp(unit);
                mTempUpdated =true;
                updateSettting(context,false);
            }
        }
    }

    @Override
    public String getTempUnit() {
        return config2Temp(mWeatherDataUnit.getTemp());
    }

    /**
     * Unknown temperature strings fall back to ℃.
     */
    private String config2Temp(String unit) {
        if (TextUtils.equals(unit, WeatherDataUnitManager.TEMP_UNIT_C)) {
            return WeatherDataUnitManager.TEMP_UNIT_C;
        }
        if (TextUtils.equals(unit, WeatherDataUnitManager.TEMP_UNIT_F)) {
            return WeatherDataUnitManager.TEMP_UNIT_F;
        }
        return getDefaultTemp();
    }

    private String getDefaultTemp() {
        return WeatherDataUnitManager.TEMP_UNIT_C;
    }

    @Override
    public void setClock24Unit(String unit) {
        Context context = SDKContext.getContext();
        synchronized (OBJ_SET){
            synchronized (this) {
                mWeatherDataUnit.setClock(unit);
                mClockUpdated =true;
                updateSettting(context,false);
            }
        }
    }

    @Override
    public String getClockUnit() {
        return config2Clock(mWeatherDataUnit.getClock());
    }

    /**
     * CLOCK_12 gives false, CLOCK_24 gives true, and CLOCK_AUTO gives the device's 24-hour setting
     * from DateFormat. Because config2Clock maps any unknown value to CLOCK_AUTO, an unknown
     * stored clock also follows the device.
     */
    @Override
    public boolean isClock24Unit() {
        Context context = SDKContext.getContext();
        String clockUnit = getClockUnit();
        if (TextUtils.equals(clockUnit, CLOCK_12)) {
            return false;
        }
        if (TextUtils.equals(clockUnit, CLOCK_24)) {
            return true;
        }
        if (TextUtils.equals(clockUnit, CLOCK_AUTO)) {
            boolean is24hours = android.text.format.DateFormat
                    .is24HourFormat(context);
            return is24hours;
        }
        return false;
    }

    /**
     * Unknown clock strings fall back to CLOCK_AUTO.
     */
    private String config2Clock(String unit) {
        if (TextUtils.equals(unit, CLOCK_12)) {
            return CLOCK_12;
        }
        if (TextUtils.equals(unit,CLOCK_24)) {
            return CLOCK_24;
        }
        if (TextUtils.equals(unit, CLOCK_AUTO)) {
            return CLOCK_AUTO;
        }
        return getDefaultClock();
    }

    private String getDefaultClock() {
        return WeatherDataUnitManager.CLOCK_AUTO;
    }

    /**
     * Writes the whole in-memory unit through the helper; setters pass false and sync passes true
     * for isAsunc. As a synchronized method it re-enters the monitor its callers already hold.
     */
    private synchronized void updateSettting(Context context,boolean isAsunc){
        final String TAG = "updateSettting";
        LogUtils.traceStart(context, WeatherDataUnitManager.class, TAG, "doing");
        SDKContentProvider.ContentProviderHelper helper = new SDKContentProvider.ContentProviderHelper(context);
        helper.saveWeatherUnit(context, mWeatherDataUnit,isAsunc);
    }

    @Override
    public void sync() {
        Context context = SDKContext.getContext();
        final String TAG = "sync";
        LogUtils.traceStart(context, WeatherDataUnitManager.class, TAG, "star");

        refreshWeatherUnit();
        synchronized (this) {
            if (mWeatherDataUnit.needUpdate) {
                mWeatherDataUnit.needUpdate = false;
                LogUtils.traceStart(SDKContext.getContext(), WeatherDataUnitManager.class, TAG, "doing");
                Context ctx = SDKContext.getContext();
                updateSettting(ctx, true);
            }
        }
    }
    @Override
    public synchronized void registerUnitObserver(Context context, UnitObserver observer) {
        if (observer != null) {
            synchronized (OBSERVER_LOCK) {
                if (!mObservers.contains(observer)) {
                    mObservers.add(observer);
                }
            }
        }
    }

    @Override
    public synchronized void unregisterUnitObserver(Context context, UnitObserver observer) {
        if (observer != null) {
            synchronized (OBSERVER_LOCK) {
                mObservers.remove(observer);
            }
        }
    }

}
