/*
 * Keeps a process-wide list of live activities so they can be finished all together, or all but
 * one. Activities join through addActivityToLoop and leave through removeActivity. Of the
 * finishing methods, only clearActivities empties the list; removeOtherActivty leaves it
 * unchanged.
 */
package com.lanmenix.link.sport.common.manager;

import android.app.Activity;

import com.lanmenix.link.sport.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskManager {

    private static ActivityTaskManager activityTaskManager;
    private List<Activity> activityTask;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static ActivityTaskManager getInstance() {
        if (activityTaskManager == null) {
            activityTaskManager = new ActivityTaskManager();
        }
        return activityTaskManager;
    }

    /**
     * Skips activities that are null, already finishing or destroyed. An activity added twice
     * appears in the list twice.
     */
    public void addActivityToLoop(BaseActivity activity) {

        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (activityTask == null) {
                activityTask = new ArrayList<>();
            }
            activityTask.add(activity);
        }

    }

    public void removeOtherActivty(Activity event) {
        if (activityTask == null) {
            return;
        }
        for (Activity activity : activityTask) {
            if (!activity.equals(event)) {
                finisActivity(activity);
            }
        }
    }

    public void clearActivities() {
        if (activityTask == null) {
            return;
        }
        for (Activity activity : activityTask) {
            finisActivity(activity);
        }
        activityTask.clear();
    }

    /**
     * Removes only the first matching entry.
     */
    public void removeActivity(Activity activity) {
        if (activityTask == null || activityTask.size() == 0) {
            return;
        }
        if (activityTask.contains(activity)) {
            activityTask.remove(activity);
        }

    }

    /**
     * Skips activities that are already finishing or destroyed, so repeated finish calls do
     * nothing more.
     */
    private final void finisActivity(Activity activity) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }
}
