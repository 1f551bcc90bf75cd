/*
 * Stored record of the auto-location and weather-update intervals plus a stamp of the last local
 * change. Setters refresh the stamp, and updateData merges a reloaded copy only when the stamps
 * differ, marking needUpdate.
 */
package com.welnodor.sdk.lib.weatherdata.core.config;

import com.welnodor.sdk.lib.weatherdata.core.DataSupportPatch;

import org.litepal.annotation.Column;

public class SDKConfigUnit extends DataSupportPatch {

    /* update location.*/
    private long autoLocationTime = SDKConfigManagerImpl.UPDATE_AUTO_LOCATION; //default value

    /* update weather .*/
    private long updateWeatherTime = SDKConfigManagerImpl.UPDATE_WEATHER; //default value

    /* last update time .*/
    private long updateTime;

    public long getAutoLocationTime() {
        return autoLocationTime;
    }

    /**
     * Stamps updateTime with the current wall clock so that updateData on another copy sees a
     * difference.
     */
    public void setAutoLocationTime(long autoLocationTime) {
        this.autoLocationTime = autoLocationTime;
        updateTime = System.currentTimeMillis();
    }

    public long getUpdateWeatherTime() {
        return updateWeatherTime;
    }

    public void setUpdateWeatherTime(long updateWeatherTime) {
        this.updateWeatherTime = updateWeatherTime;
        updateTime = System.currentTimeMillis();
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /*********provider***********/
    public static String IS_SELF = "is_self";
    /**
     * Not stored as a column; set by updateData and cleared by SDKConfigManagerImpl.sync.
     */
    @Column(ignore = true)
    public boolean needUpdate;


    /****************data base******************/
    @Column(ignore = true)
    public static String DB_COLUMN_NAME_AOTU_LOCATION_TIME = "autolocationtime";

    @Column(ignore = true)
    public static String DB_COLUMN_NAME_UPDATE_WEATHER_IIME = "updateweathertime";

    @Column(ignore = true)
    public static String DB_COLUMN_NAME_UPDATE_IIME = "updatetime";

    /**
     * Copies both intervals but not updateTime, so this unit keeps its own stamp. Example: own
     * stamp 100 and loaded stamp 200, so the values copy and needUpdate is true; a null argument
     * is ignored.
     */
    public void updateData(SDKConfigUnit configUnit) {
        if (configUnit != null && configUnit.updateTime != updateTime) {
            this.needUpdate = true;
            this.autoLocationTime = configUnit.autoLocationTime;
            this.updateWeatherTime = configUnit.updateWeatherTime;
        }
    }

}
