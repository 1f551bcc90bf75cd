package com.welnodor.sdk.lib.applive.service.abs;

import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.calnovik.ilanguage.language.base.LBaseService;

import unnamed.NotificationFactory;

public abstract class AbsInnerService extends LBaseService {
    public static final String key_id = "key_id";
    private int serviceId = -1;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra(key_id)) {
                if (intent.getIntExtra(key_id, -1) != -1) {
                    serviceId = intent.getIntExtra(key_id, -1);
                    startNotification();
                }
            }
        }
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    private void startNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {   // Android JellyBean 4.3（API 18）以下
            startForeground(serviceId, NotificationFactory.createBlank());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) { // 7.1.1
            startForeground(serviceId, NotificationFactory.createNotification(this));
        }
    }
}
