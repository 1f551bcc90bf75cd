/*
 * Pre-N keep-alive scheduling. start launches the service at once and registers a repeating alarm
 * whose PendingIntent wraps the same intent, so each time the alarm fires onStartCommand runs
 * again. The service does no work per start and only asks to be recreated. getInnerServiceClass
 * gives the AbsFrontService base LiveHelpFrontService as its inner service.
 */
package com.welnodor.sdk.lib.applive.assist;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.welnodor.sdk.lib.applive.core.kitkat.LiveHelpFrontService;
import com.welnodor.sdk.lib.applive.service.abs.AbsFrontService;
import com.welnodor.sdk.lib.applive.service.abs.AbsInnerService;

import unnamed.ServiceStarter;

/**
 * Pre-N keep-alive: a foreground service that an inexact repeating alarm starts again.
 */
public class LiveAlarmService extends AbsFrontService {

    /**
     * Five minutes, 5 * 60 * 1000 = 300000 ms. It serves as both the delay before the first alarm
     * and the repeat interval.
     */
    private static final long INTERVAL = 5 * 60 * 1000L;

    public static void start(Context context) {
        Intent intent = new Intent(context, LiveAlarmService.class);
        ServiceStarter.startService(context, intent);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls. An
            // alarm set with an equal PendingIntent replaces the earlier alarm instead of adding a
            // second one.
            PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // ELAPSED_REALTIME does not wake the device, so an alarm that falls due during sleep
            // fires at the next wake. Being inexact lets the system batch it with other alarms.
            alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, pi);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, START_STICKY makes the system recreate the service and call
        // this again with a null intent. That causes no problem here because the intent is not
        // read.
        return START_STICKY;
    }

    @Override
    public Class<? extends AbsInnerService> getInnerServiceClass() {
        return LiveHelpFrontService.class;
    }
}
