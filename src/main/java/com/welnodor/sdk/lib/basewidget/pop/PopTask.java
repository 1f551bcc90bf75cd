/*
 * Holds the state of one pop task: its id, its PopManager type, a status flag and the
 * BasePopActivity bound to it. bindTask keeps an activity only when its pop flag matches the task
 * id. Every path that lets go of an activity calls attachObserver on it first: reset, status 1,
 * and a mismatch in bindTask.
 */
package com.welnodor.sdk.lib.basewidget.pop;

import unnamed.BasePopActivity;
import unnamed.PopManager;

public class PopTask {

    private long taskId;
    private BasePopActivity currentPop;
    private PopManager.PopType state;
    // 0 = idle, 1 = active
    @PopTaskStatus
    private int status = 0;

    public PopTask() {
        reset();
    }

    public void reset() {
        // -1 marks that no task is set; reset leaves status unchanged.
        taskId = -1L;
        state = PopManager.PopType.NONE;
        if (null != currentPop) {
            currentPop.attachObserver();
            currentPop = null;
        }
    }

    public boolean isActive() {
        return status == 1;
    }

    /**
     * Stores the status; status 1 also dismisses and drops the bound pop.
     */
    public void setStatus(@PopTaskStatus int status) {
        this.status = status;
        switch (status) {
            case 0:
                break;
            case 1:
                if (null != currentPop) {
                    currentPop.attachObserver();
                    currentPop = null;
                }
                break;
        }
    }

    public void clearIfCurrent(BasePopActivity activity) {
        // The comparison is by reference, so only the bound instance itself clears the task.
        if (activity == currentPop) {
            reset();
        }
    }

    public void bindTask(BasePopActivity activity) {
        // An activity whose pop flag differs from the task id is not kept and is handed straight
        // to attachObserver.
        if (taskId == activity.getPopFlag()) {
            this.currentPop = activity;
        } else {
            activity.attachObserver();
        }
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public PopManager.PopType getState() {
        return state;
    }

    public void setState(PopManager.PopType state) {
        this.state = state;
    }

    public @interface PopTaskStatus {
    }
}
