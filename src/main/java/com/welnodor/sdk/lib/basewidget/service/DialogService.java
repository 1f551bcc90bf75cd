/*
 * Opens DialogActivity after a fixed 600 ms wait. The wait runs on the IntentService worker
 * thread, not the main thread. FLAG_ACTIVITY_NEW_TASK is added because the activity is started
 * from a service context, which has no task of its own.
 */
package com.welnodor.sdk.lib.basewidget.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.basewidget.otheractivity.DialogActivity;

public class DialogService extends IntentService {

    public DialogService() {
        super("dialogService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent){
        try {
            Thread.sleep(600);
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        Intent intent1 = new Intent(this, DialogActivity.class);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent1);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
