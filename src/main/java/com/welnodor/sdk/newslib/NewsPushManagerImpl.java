/*
 * Implements news push around one shared NewsPushController, held in a static field and created
 * lazily by newsPushUtilsCheckNull. init registers a screen state listener. Each time the screen
 * turns off with auto push enabled, that listener passes init's count to the controller's
 * onUnlock. The setters and putNewsMessageNow all go through the same lazy creation, so they work
 * before init or without it.
 */
package com.welnodor.sdk.newslib;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Keep;

import com.welnodor.sdk.newslib.callback.NewsPushListener;

import unnamed.NewsPushController;
import unnamed.NewsUnlockStore;
import unnamed.ScreenStateListener;
import unnamed.ScreenStateManager;

@Keep
class NewsPushManagerImpl extends NewsPushManager {
    @SuppressLint({"StaticFieldLeak"})
    public static NewsPushController newsPushUtils;

    @Override
    public void init(Context context, final int i) {
        ScreenStateManager.getInstance(context).addListener(new ScreenStateListener() {
            @Override
            public void onScreenOff(Context context2) {
                // The auto flag is read at every screen-off, so openAutoNewsPush and
                // closeAutoNewsPush take effect without running init again.
                if (NewsPushManagerImpl.this.isOpenAutoNewsPush(context2)) {
                    NewsPushManagerImpl.this.newsPushUtilsCheckNull(context2);
                    NewsPushManagerImpl.newsPushUtils.onUnlock(i);
                }
            }

            @Override
            public void onScreenOn(Context context2) {
            }
        });
    }

    @Override
    public void setPushIconRes(Context context, int i) {
        newsPushUtilsCheckNull(context);
        newsPushUtils.setIconRes(i);
    }

    @Override
    public void setPushAppNameRes(Context context, int i) {
        newsPushUtilsCheckNull(context);
        newsPushUtils.setTitleRes(i);
    }

    /**
     * Creates the controller only while the field is null. Every method that uses newsPushUtils
     * calls this first.
     */
    public void newsPushUtilsCheckNull(Context context) {
        if (newsPushUtils == null) {
            newsPushUtils = new NewsPushController(context);
        }
    }

    @Override
    public void setNewsPushListener(Context context, NewsPushListener newsPushListener) {
        newsPushUtilsCheckNull(context);
        newsPushUtils.setPushListener(newsPushListener);
    }

    @Override
    public void putNewsMessageNow(Context context) {
        newsPushUtilsCheckNull(context);
        newsPushUtils.requestNews();
    }

    @Override
    public void openAutoNewsPush(Context context) {
        NewsUnlockStore.setAutoEnabled(context, true);
    }

    @Override
    public void closeAutoNewsPush(Context context) {
        NewsUnlockStore.setAutoEnabled(context, false);
    }

    @Override
    public boolean isOpenAutoNewsPush(Context context) {
        return NewsUnlockStore.isAutoEnabled(context);
    }
}
