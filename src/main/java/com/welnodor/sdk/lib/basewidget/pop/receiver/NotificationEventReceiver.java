/*
 * Handles the click and dismiss broadcasts sent by pop notifications. For each recognized action
 * it clears the matching pop in PopManager, forwards clicks to a static listener, cancels the
 * notification and sends a statistics event. The click branches do nothing until setPushHandler
 * has stored a listener, while the cancel branches run without one. The AQI click and cancel
 * actions are the ones NotificationService attaches to the notification it posts under id 29474.
 */
package com.welnodor.sdk.lib.basewidget.pop.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.HashMap;

import unnamed.PopActionListener;
import unnamed.PopManager;
import unnamed.ReportPushInitializer;

public class NotificationEventReceiver extends BroadcastReceiver {
    /**
     * Static so that a listener stored once through setPushHandler is seen by every receiver
     * instance. While it is null, every click action is ignored.
     */
    private static PopActionListener pushHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("notification.action.weather_condition_click".equals(action) && pushHandler != null) {
                // A click resets the stored weather-condition show time to 0 and clears the
                // pending pop before the click is forwarded.
                ReportPushInitializer.PushPreferences.setWeatherConditionShowTime(context, 0L);
                PopManager.getInstance().clearPop(PopManager.PopType.WEATHER_CONDITION);
                pushHandler.onPushClick(context, "weather_condition_push");
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    // The id to cancel comes from the intent, so the sender must put the same id
                    // it posted under. If the extra is missing, -1 is cancelled.
                    manager.cancel(intent.getIntExtra("notification_cancel_id", -1));
                }
                // A missing extra is reported as "-1" under change_type.
                int changeType = intent.getIntExtra("push_weather_type", -1);
                HashMap<String, String> map = new HashMap<>();
                map.put("change_type", String.valueOf(changeType));
                StatisticalManager.getInstance().sendDefaultEvent(context, "push_weather_click", map);
            }
            // Dismissal needs no handler, so the stored time and the pop are reset even before
            // setPushHandler is called.
            if ("notification.action.weather_condition_cancel".equals(action)) {
                ReportPushInitializer.PushPreferences.setWeatherConditionShowTime(context, 0L);
                PopManager.getInstance().clearPop(PopManager.PopType.WEATHER_CONDITION);
                StatisticalManager.getInstance().sendDefaultEvent(context, "push_weather_cancel");
            }
            if ("notification.action.temp_change_push_click".equals(action)) {
                if (pushHandler != null) {
                    pushHandler.onLinkClick(context, "temp_change_push");
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if (manager != null) {
                        // The fixed id 33587 must equal the id the temperature-change notification
                        // was posted under, or the click leaves it on screen.
                        manager.cancel(33587);
                    }
                    // If the extra is absent, null is passed on and stored as the temp_gap value.
                    String message = intent.getStringExtra("send_event_message");
                    sendTempChangeEvent(context, message);
                }
            }
            if ("notification.action.aqi_click".equals(action) && pushHandler != null) {
                PopManager.getInstance().clearPop(PopManager.PopType.AQI);
                pushHandler.onPopClick(context, "aqi_push");
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    // NotificationService posts its AQI notification under 29474 with auto-cancel
                    // off, so the receiver has to remove it here on click.
                    manager.cancel(29474);
                }
            }
            // This action comes from the AQI notification's delete intent and only drops the
            // pending pop.
            if ("notification.action.aqi_cancel".equals(action)) {
                PopManager.getInstance().clearPop(PopManager.PopType.AQI);
            }
        }
    }

    /**
     * Wraps the message from the click intent as temp_gap and sends it as the
     * push_temp_change_click event.
     */
    private void sendTempChangeEvent(Context context, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("temp_gap", message);
        StatisticalManager.getInstance().sendDefaultEvent(context, "push_temp_change_click", params);
    }

    /**
     * Replaces any earlier listener. Passing null turns the click handling off again.
     */
    public static void setPushHandler(PopActionListener handler) {
        pushHandler = handler;
    }

}
