/*
 * Public abstract API for news push, resolved through ImplUtil by getInstance. Callers set the
 * notification icon, app name and listener, push a message on demand, and switch automatic push on
 * or off. init takes a count, which NewsManagerImpl forwards.
 */
package com.welnodor.sdk.newslib;

import android.content.Context;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;
import com.welnodor.sdk.newslib.callback.NewsPushListener;

/**
 * Abstract entry point for news push. The instance comes from ImplUtil, and the auto-push flag is
 * kept through NewsUnlockStore.
 */
@Keep
public abstract class NewsPushManager {
    public static NewsPushManager getInstance() {
        return ImplUtil.getInstance(NewsPushManager.class);
    }

    public abstract void closeAutoNewsPush(Context context);

    public abstract void init(Context context, int i);

    public abstract boolean isOpenAutoNewsPush(Context context);

    public abstract void openAutoNewsPush(Context context);

    public abstract void putNewsMessageNow(Context context);

    public abstract void setNewsPushListener(Context context, NewsPushListener newsPushListener);

    public abstract void setPushAppNameRes(Context context, int i);

    public abstract void setPushIconRes(Context context, int i);
}
