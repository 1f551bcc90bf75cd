/*
 * Registers one receiver per process for the system time-tick broadcast, which arrives once a
 * minute. On each tick it asks TickerManager to run its tasks.
 */
package com.welnodor.sdk.lib.ticker;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.TickerManager;

public class TimeTickerReceiver extends BroadcastReceiver {

    private static boolean registered = false;

    public static boolean registerTickReceiver(Context context) {
        if (registered) return true;
        synchronized (TimeTickerReceiver.class) {
            // This second check runs under the class lock, so two concurrent first calls cannot
            // register two receivers.
            if (registered) return true;
            if (context == null) return false;
            if (!(context instanceof Application)) {
                // Registering on the application context ties the receiver to the process rather
                // than to a short-lived component.
                context = context.getApplicationContext();
            }

            try {
                context.registerReceiver(new TimeTickerReceiver(), new IntentFilter(Intent.ACTION_TIME_TICK));
                registered = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stays false if registration threw, so a later call tries again.
            return registered;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TickerManager.getInstance(context).runTasks();
    }
}
