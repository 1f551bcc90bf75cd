/*
 * KitKat keep-alive service. start packs a type code and a package list into the intent, and
 * onStartCommand reads them back. Type 1 hands the packages to KitKatLiveManager.addPackages; any
 * other start only calls KitKatLiveManager.getManager.
 */
package com.welnodor.sdk.lib.applive.core.kitkat;

import android.content.Context;
import android.content.Intent;

import com.welnodor.sdk.lib.applive.service.abs.AbsFrontService;
import com.welnodor.sdk.lib.applive.service.abs.AbsInnerService;

import unnamed.KitKatLiveManager;
import unnamed.ServiceStarter;

/**
 * KitKat keep-alive service: foreground through AbsFrontService, runs the companion manager.
 * Type 0 starts it, type 1 adds packages.
 */
public class LiveServiceK extends AbsFrontService {

    public static void start(Context context, int type, String[] packages) {
        Intent intent = new Intent(context, LiveServiceK.class);
        intent.putExtra("type", type);
        intent.putExtra("packages", packages);
        ServiceStarter.startService(context, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as in a sticky restart, takes the else branch, and so does any type other
        // than 1. As a result, a restart never re-adds packages.
        if (intent != null && intent.getIntExtra("type", 0) == 1) {
            KitKatLiveManager.getManager(this).addPackages(intent.getStringArrayExtra("packages"));
        } else {
            KitKatLiveManager.getManager(this);
        }
        return START_STICKY;
    }

    @Override
    public Class<? extends AbsInnerService> getInnerServiceClass() {
        return LiveHelpFrontService.class;
    }
}
