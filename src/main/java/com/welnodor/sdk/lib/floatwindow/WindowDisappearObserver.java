/*
 * Carries a close request for a floating window inside the app process through
 * LocalBroadcastManager. sendCancelBroadcast posts the cancel action tagged with a component id.
 * An observer that has been bound to an id and a listener, and then registered, calls its listener
 * only for broadcasts that carry its own id. unregister should follow register so the manager
 * drops its reference to the observer.
 */
package com.welnodor.sdk.lib.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class WindowDisappearObserver extends BroadcastReceiver {
    public static void sendCancelBroadcast(Context context, String componentId) {
        Intent intent = new Intent("com.amber.ace.window.cancel.pop");
        // Trigger source 1 is also the default that onReceive uses when this extra is missing.
        intent.putExtra("action_trigger_from", 1);
        intent.putExtra("componentId", componentId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private String componentId;
    private OnDisappearListener listener;

    public WindowDisappearObserver() {
    }

    public void bind(String componentId, OnDisappearListener listener) {
        this.componentId = componentId;
        this.listener = listener;
    }

    /**
     * Does nothing until bind has supplied a listener. TextUtils.equals treats two nulls as equal,
     * so an observer bound with a null id also matches a broadcast sent with a null id.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null && "com.amber.ace.window.cancel.pop".equals(intent.getAction())) {
            int triggerFrom = intent.getIntExtra("action_trigger_from", 1);
            if (TextUtils.equals(componentId, intent.getStringExtra("componentId"))) {
                listener.onDisappear(triggerFrom);
            }
        }
    }

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter("com.amber.ace.window.cancel.pop"));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    public interface OnDisappearListener {

        void onDisappear(int triggerFrom);
    }
}
