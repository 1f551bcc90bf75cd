/*
 * Holds one set of weather display units (temperature, speed, distance, pressure, precipitation,
 * clock style) plus the time they were last changed. When a field is empty, it supplies a fallback
 * from shared preferences. Each getter lazily fills an empty field from the process-wide
 * DefaultUnitConfig returned by getDefaultUnit, so the stored defaults decide what an unset unit
 * reads as. Each setter stamps updateTime with the current clock, and updateData uses that stamp
 * to decide whether to take another instance's values, raising needUpdate when it does.
 * setDefaultUnit seeds those preferences from a WeatherTextProvider, gated by a numeric summary
 * code.
 */
package com.welnodor.sdk.lib.weatherdata.core.module.weather;

import android.content.Context;
import android.text.TextUtils;

import com.welnodor.sdk.lib.weatherdata.core.DataSupportPatch;
import com.welnodor.sdk.lib.weatherdata.core.SDKContextImpl;

import org.litepal.annotation.Column;

import unnamed.PreferenceStore;
import unnamed.WeatherTextProvider;

public class WeatherDataUnit extends DataSupportPatch{
    /**
     * Milliseconds from System.currentTimeMillis when written by a setter; updateData treats any
     * difference in this value, not in the unit strings, as the signal to copy.
     */
    private long updateTime;

    /**
     * The six unit strings may be null or empty; the matching getters replace such a value with
     * the preference default on first read and keep it in the field.
     */
    private String temp_str;
    private String distance_str;
    private String speed_str;
    private String pres_str;
    private String prec_str;
    private String clock_24_str;

    /**
     * Column name strings for the stored unit record, marked ignore for LitePal so they are not
     * mapped as columns themselves.
     */
    @Column(ignore = true)
    public static String DB_COLUMN_NAME_TEMP="temp_str";
    @Column(ignore = true)
    public static String DB_COLUMN_NAME_DISTANCE="distance_str";
    @Column(ignore = true)
    public static String DB_COLUMN_NAME_SPEED="speed_str";
    @Column(ignore = true)
    public static String DB_COLUMN_NAME_PRES="pres_str";
    @Column(ignore = true)
    public static String DB_COLUMN_NAME_PREC="prec_str";
    @Column(ignore = true)
    public static String DB_COLUMN_NAME_CLOCK_24="clock_24_str";
    @Column(ignore = true)
    public static String DB_COLUMN_NAME_UPDATE_TIME="updatetime";
    @Column(ignore = true)
    public static String IS_SELF="is_self";

    /**
     * Names without the _str suffix, and unlike the names above they carry no ignore annotation.
     */
    public static String DB_COLUMN_NAME_TEMP_OLD="temp_";
    public static String DB_COLUMN_NAME_DISTANCE_OLD="distance";
    public static String DB_COLUMN_NAME_SPEED_OLD="speed";
    public static String DB_COLUMN_NAME_PRES_OLD="pres";
    public static String DB_COLUMN_NAME_PREC_OLD="prec";
    public static String DB_COLUMN_NAME_CLOCK_24_OLD="clock_24";


    /**
     * Raised by updateData when it copies newer values; marked ignore so LitePal keeps it out of
     * the table and it lives only in memory.
     */
    @Column(ignore = true)
    public boolean needUpdate;

    /**
     * Preference-backed defaults shared by every instance, created by whichever of setDefaultUnit
     * or getDefaultUnit runs first.
     */
    @Column(ignore = true)
    private static DefaultUnitConfig sUnitDeafult;

    /**
     * Does nothing for a null provider, not even creating the config. Otherwise it copies the
     * provider's six texts into preferences only when the provider's summary code is higher than
     * the stored one, which starts at 0. Example: stored 0 and provider 3 copies all six and
     * stores 3; a second call with 3 changes nothing, while one with 4 overwrites again.
     */
    public static void setDefaultUnit(Context context,WeatherTextProvider weatherTextProvider){
        if(weatherTextProvider != null){
            if(sUnitDeafult == null){
                // Re-checks under the class lock before creating the config, so two first callers
                // do not both build one.
                synchronized (WeatherDataUnit.class){
                    if(sUnitDeafult == null){
                        sUnitDeafult = new DefaultUnitConfig(context);
                    }
                }
            }
            if(sUnitDeafult.getSummaryCode(context) < weatherTextProvider.getSummaryCode(context)){
                sUnitDeafult.setVersion(context,weatherTextProvider.getSummaryCode(context));
                // Pairing used here and in DefaultUnitConfig: getSummaryText with the speed key,
                // getWindText with temp, getPressureText with distance, getVisibilityText with
                // pres, getUvText with prec and getAirQualityText with clock24.
                sUnitDeafult.setSpeed2(context,weatherTextProvider.getSummaryText(context));
                sUnitDeafult.setTemp2(context,weatherTextProvider.getWindText(context));
                sUnitDeafult.setDistance2(context,weatherTextProvider.getPressureText(context));
                sUnitDeafult.setPres2(context,weatherTextProvider.getVisibilityText(context));
                sUnitDeafult.setPrec2(context,weatherTextProvider.getUvText(context));
                sUnitDeafult.setClock2(context,weatherTextProvider.getAirQualityText(context));
            }
        }
    }

    /**
     * Same lazy creation as setDefaultUnit but with the context from SDKContextImpl, so it works
     * before any provider was applied; the config then serves its built-in fallbacks.
     */
    public static WeatherTextProvider getDefaultUnit(){
        if(sUnitDeafult == null){
            Context context = SDKContextImpl.getContext();
            synchronized (WeatherDataUnit.class){
                if(sUnitDeafult == null){
                    sUnitDeafult = new DefaultUnitConfig(context);
                }
            }
        }
        return sUnitDeafult;
    }


    /**
     * Keeps the default units in a private preferences file named by getPrefsName; each getter and
     * setter pair shares one key, and each getter returns a fixed unit when its key was never
     * written.
     */
    static final class DefaultUnitConfig extends PreferenceStore implements WeatherTextProvider{

        public DefaultUnitConfig(Context context) {
            super(context);
        }

        @Override
        public int getSummaryCode(Context context) {
            // Defaults to 0, so any positive provider code triggers the first copy in
            // setDefaultUnit.
            return getInt(context, "version", 0);
        }

        public void setVersion(Context context,int v){
            saveInt(context, "version", v);
        }

        @Override
        public String getSummaryText(Context context) {
            return getString(context, "speed", "mph");
        }

        public void setSpeed2(Context context,String v){
            saveString(context,"speed",v);
        }

        @Override
        public String getWindText(Context context) {
            return getString(context, "temp", "℃");
        }

        public void setTemp2(Context context,String v){
            saveString(context,"temp",v);
        }

        @Override
        public String getPressureText(Context context) {
            return getString(context, "distance", "Km");
        }

        public void setDistance2(Context context,String v){
            saveString(context,"distance",v);
        }

        @Override
        public String getVisibilityText(Context context) {
            return getString(context, "pres", "kPa");
        }

        public void setPres2(Context context,String v){
            saveString(context,"pres",v);
        }

        @Override
        public String getUvText(Context context) {
            return getString(context, "prec", "mm");
        }

        public void setPrec2(Context context,String v){
            saveString(context,"prec",v);
        }

        @Override
        public String getAirQualityText(Context context) {
            // The clock fallback is the same text as CLOCK_24 in WeatherDataUnitManager.
            return getString(context, "clock24","24小时制");
        }

        public void setClock2(Context context,String v){
            saveString(context,"clock24",v);
        }

        @Override
        public String getPrefsName(Context context) {
            return "__lib_weatherdata_unit_default_config";
        }

        @Override
        public int getPrefsMode(Context context) {
            return Context.MODE_PRIVATE;
        }
    }

    /**
     * An empty or null speed_str takes the default speed and keeps it without touching updateTime,
     * so reading never makes updateData see a change; the other five getters work the same way.
     */
    public String getSpeed() {
        if(TextUtils.isEmpty(speed_str)){
            speed_str =getDefaultUnit().getSummaryText(SDKContextImpl.getContext());
        }
        return speed_str;
    }

    public String getTemp() {
        if(TextUtils.isEmpty(temp_str)){
            temp_str =getDefaultUnit().getWindText(SDKContextImpl.getContext());
        }
        return temp_str;
    }

    public String getDistance() {
        if(TextUtils.isEmpty(distance_str)){
            distance_str =getDefaultUnit().getPressureText(SDKContextImpl.getContext());
        }
        return distance_str;
    }

    public String getPres() {
        if(TextUtils.isEmpty(pres_str)){
            pres_str =getDefaultUnit().getVisibilityText(SDKContextImpl.getContext());
        }
        return pres_str;
    }

    public String getPrec() {
        if(TextUtils.isEmpty(prec_str)){
            prec_str =getDefaultUnit().getUvText(SDKContextImpl.getContext());
        }
        return prec_str;
    }

    public String getClock() {
        if(TextUtils.isEmpty(clock_24_str)){
            clock_24_str =getDefaultUnit().getAirQualityText(SDKContextImpl.getContext());
        }
        return clock_24_str;
    }



    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Each setter replaces the value and stamps updateTime with the wall clock, which is what lets
     * updateData on another instance detect the change. Setting an empty string makes the getter
     * refill the default.
     */
    public void setSpeed(String speed) {
        this.speed_str = speed;
        this.updateTime=System.currentTimeMillis();
    }

    public void setTemp(String temp) {
        this.temp_str = temp;
        this.updateTime=System.currentTimeMillis();
    }

    public void setDistance(String distance) {
        this.distance_str = distance;
        this.updateTime=System.currentTimeMillis();
    }

    public void setPres(String pres) {
        this.pres_str = pres;
        this.updateTime=System.currentTimeMillis();
    }

    public void setPrec(String prec) {
        this.prec_str = prec;
        this.updateTime=System.currentTimeMillis();
    }

    public void setClock(String clock) {
        this.clock_24_str = clock;
        this.updateTime=System.currentTimeMillis();
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }


    /**
     * Copies all six units and the stamp from unit only when the stamps differ, in either
     * direction; equal stamps leave this object untouched even if the strings differ. Example:
     * this at 1000 and unit at 2000 takes unit's values and sets needUpdate; both at 2000 does
     * nothing. A null unit is ignored, and needUpdate is never cleared here.
     */
    public void updateData(WeatherDataUnit unit){
        if(unit != null){
            long time=unit.updateTime;
            if(time != this.updateTime){
                needUpdate=true;
                temp_str=unit.temp_str;
                distance_str=unit.distance_str;
                speed_str=unit.speed_str;
                pres_str=unit.pres_str;
                prec_str=unit.prec_str;
                clock_24_str=unit.clock_24_str;
                updateTime=time;
            }
        }
    }
}
