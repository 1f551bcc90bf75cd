package com.welnodor.sdk.lib.applive.service.abs;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.calnovik.ilanguage.language.base.LBaseService;

import unnamed.BuildVersionChecker;
import unnamed.IdGenerator;
import unnamed.LiveLog;
import unnamed.NotificationFactory;
import unnamed.ServiceStarter;

public abstract class AbsFrontService extends LBaseService {
    private int notificationId = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LiveLog.log("AbsFrontService useLoopholeFront", BuildVersionChecker.isBelowApi25(this) + "");
        if (BuildVersionChecker.isBelowApi25(this)) {
            startFront();
        }
    }

    /**
     * 本类的名称（不包括包名）
     */
    public String getServiceName() {
        return getClass().getSimpleName();
    }

    public void startFront() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) { // Android JellyBean 4.3（API 18）以下
            initNotificationId(this);
            startForeground(notificationId, NotificationFactory.createBlank());
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) { // 7.1.1
            initNotificationId(this);
            startForeground(notificationId, NotificationFactory.createNotification(this));
            Intent intent = new Intent(this, getInnerServiceClass());
            intent.putExtra(AbsInnerService.key_id, notificationId);
            ServiceStarter.startService(this, intent);
        }
    }

    private synchronized void initNotificationId(Context context) {
        if (notificationId == 0) {
            notificationId = IdGenerator.getInstance().idFor(getServiceName(), context);
        }
    }

    public abstract Class<? extends AbsInnerService> getInnerServiceClass();
}
