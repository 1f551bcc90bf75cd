/*
 * Handles SDK sync broadcasts in apps that are not the main app. Each known action starts a
 * background sync on SDKContext: WeatherUnit syncs unit config, SDKConfigManager syncs SDK config,
 * and Data copies city weather. Broadcasts are dropped in the main app, and also when this app's
 * group id is non-empty and differs from the intent's groupId extra.
 */
package com.welnodor.sdk.lib.weatherdata.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.LogUtils;

public class SDKSyncBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        LogUtils.logMultiline("sdk_sync", "SDKSyncBroadcastReceiver","onReceive "+intent.getAction());
        if (SDKContentProvider.ProviderConfig.getInstance(context).isMainApp(context)) {
            return;
        }
        // Needs an initialized SDK, so that a sync manager is set.
        String groupId = SDKContext.getInstance().getSDKSyncManager().getGroupId(context);
        String targetId = intent.getStringExtra("groupId");
        // An empty local group id accepts every broadcast. Local "a" against a target of "b" is
        // dropped.
        if (!TextUtils.isEmpty(groupId) && !TextUtils.equals(groupId, targetId)) {
            return;
        }
        // Unknown actions fall through all three branches and do nothing.
        if (TextUtils.equals(intent.getAction(), "com.welnodor.sdk.lib.weatherdata.sync.WeatherUnit")) {
            SDKContext.getInstance().syncWeatherUnitConfig();
        } else if (TextUtils.equals(intent.getAction(), "com.welnodor.sdk.lib.weatherdata.sync.SDKConfigManager")) {
            SDKContext.getInstance().syncSDKUnitConfig();
        } else if (TextUtils.equals(intent.getAction(), "com.welnodor.sdk.lib.weatherdata.sync.Data")) {
            SDKContext.getInstance().syncCityWeatherData();
        }

    }
}
