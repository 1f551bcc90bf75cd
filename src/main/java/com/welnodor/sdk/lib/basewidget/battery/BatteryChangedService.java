/*
 * One-shot battery reader: onStartCommand reads the current battery broadcast, stores a percentage
 * and a status code in AppPrefs, and stops that start.
 */
package com.welnodor.sdk.lib.basewidget.battery;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import unnamed.AppPrefs;

/**
 * Reads the sticky battery broadcast and stores level and charging state for the brief report,
 * then stops; BatteryServiceScheduler starts it again every 5 minutes.
 */
public class BatteryChangedService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registering a null receiver for ACTION_BATTERY_CHANGED registers nothing. It only
        // returns the last sticky battery intent, or null if there is none.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (level >= 0 && scale > 0) {
                // The level is scaled to a percentage. For example, level 45 with scale 50 gives
                // 45 * 100 / 50 = 90, and integer division rounds down. A missing level (-1) or a
                // zero scale leaves the stored number as it was.
                AppPrefs.getInstance(this).setPhoneBatteryNum(this, level * 100 / scale);
            }
            AppPrefs.getInstance(this).setPhoneBatteryState(this,
                    battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
        }
        // stopSelf(startId) stops the service only if no newer start has arrived since this one.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
