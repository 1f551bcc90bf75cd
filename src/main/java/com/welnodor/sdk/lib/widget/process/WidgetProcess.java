/*
 * Defines the contract of a step-by-step startup flow run for a host screen, with
 * WidgetProcessImpl as the only instance the factory builds. Callers chain the setters, then call
 * startProcess. The flow reports progress to a ProcessCallback. It asks the ProcessHost whether
 * ads are allowed, hands it the root view and signals when the main step is ready.
 */
package com.welnodor.sdk.lib.widget.process;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

@Keep
public abstract class WidgetProcess {
    /**
     * Passed to requestPermissions when the location step asks for fine location, so a host can
     * match the result to it.
     */
    public static final int REQUEST_CODE_REQUEST_PERMISSION = 1001;
    String mAppId;
    String mMainAdId;
    Context mContext;
    ProcessHost mWidgetProcessActivity;
    ProcessCallback mCallBack;
    public boolean isBatteryFuncOpen = false;

    /**
     * Package-private, so code outside this package goes through createWidgetProcess.
     */
    WidgetProcess(Context context, ProcessHost host) {
        mContext = context;
        mWidgetProcessActivity = host;
    }

    public static WidgetProcess createWidgetProcess(Context context, ProcessHost host) {
        return new WidgetProcessImpl(context, host);
    }

    public abstract void startProcess();

    public abstract void nextProcess();

    /**
     * These setters return this for chaining and should be called before startProcess, since the
     * start step reads the ids and every transition reads the callback.
     */
    public final WidgetProcess setCallBack(ProcessCallback callBack) {
        this.mCallBack = callBack;
        return this;
    }

    public final WidgetProcess setAdAppId(String appId) {
        this.mAppId = appId;
        return this;
    }

    public final WidgetProcess setMainInitAnimAd(String adId) {
        this.mMainAdId = adId;
        return this;
    }

    public abstract int getProcess();

    public abstract boolean isComplete();

    public interface ProcessCallback {
        void onInitStart();

        void onMainStart();
        void onMainDoing();
        void onMainEnd(boolean isLocationOpen);

        void onLocationStart();
        void onLocationDoing();
        void onLocationEnd(boolean isLocationOpen);

        void onMainAnimStart();
        void onMainAnimDoing();
        void onMainAnimEnd();

        void onComplete();
    }

    public interface ProcessHost {
        boolean isAdAllowed();
        boolean isAdEnabled();
        void onMainReady(boolean hadInitAnim);
        void onAddProcessView(View view);
    }
}
