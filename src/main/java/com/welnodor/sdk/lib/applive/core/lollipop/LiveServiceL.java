/*
 * Lollipop+ keep-alive through JobScheduler. initNotificationId schedules a periodic job for this
 * class under an id that IdGenerator keeps for the class's simple name. Each run of the job calls
 * onStartJob. That method starts the manager of the shared BackgroundWorker only when the worker
 * is a LollipopLiveManager.
 */
package com.welnodor.sdk.lib.applive.core.lollipop;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.calnovik.ilanguage.language.base.LBaseJobService;

import unnamed.BackgroundWorker;
import unnamed.IdGenerator;
import unnamed.LiveLog;
import unnamed.LollipopLiveManager;

/**
 * Lollipop+ keep-alive: a periodic job that wakes the process and the companion packages.
 */
public class LiveServiceL extends LBaseJobService {

    /**
     * Fifteen minutes, 900000 ms. This is also the shortest period JobScheduler accepts from
     * Android N on.
     */
    private static final long PERIOD = 15 * 60 * 1000L;

    public static void initNotificationId(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Without a scheduler service nothing is scheduled and the call just returns.
        if (scheduler == null) return;
        int id = IdGenerator.getInstance().idFor(LiveServiceL.class.getSimpleName(), context);
        JobInfo info = new JobInfo.Builder(id, new ComponentName(context, LiveServiceL.class))
                .setPeriodic(PERIOD)
                .setPersisted(false)
                .build();
        // Scheduling with an id already in use replaces that job, so repeated calls leave one job.
        // Because the job is not persisted, it does not survive a reboot.
        scheduler.schedule(info);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        LiveLog.log("LiveServiceL", "onStartJob");
        BackgroundWorker worker = BackgroundWorker.getInstance(this);
        if (worker instanceof LollipopLiveManager) {
            ((LollipopLiveManager) worker).getManager().start();
        }
        // Returning false marks the work done when this returns, so the job is not held open and
        // jobFinished is never needed.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // onStopJob is only called while a job is still running. Once onStartJob has returned
        // false, no run is left open to stop.
        return true;
    }
}
