package com.welnodor.sdk.lib.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.ScreenStateManager;

/**
 * Screen on/off can only be received by a receiver registered at run time; each one goes to
 * ScreenStateManager, which tells its listeners.
 */
public class ScreenReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        context.getApplicationContext().registerReceiver(new ScreenReceiver(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ScreenStateManager.getInstance(context).dispatchScreenEvent(intent);
    }
}
