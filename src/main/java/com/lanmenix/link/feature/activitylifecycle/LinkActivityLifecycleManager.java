/*
 * Tracks the app's activities in a static list of soft references, which LifecycleWrapper fills
 * and empties as activities are created and destroyed. The class also offers ways to read that
 * list or finish its activities. The list is a CopyOnWriteArrayList, so readers iterate a snapshot
 * and may run while entries are added or removed.
 */
package com.lanmenix.link.feature.activitylifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the stack of live activities. LinkApplication wraps every lifecycle callback that is
 * registered with it in a {@link LifecycleWrapper}, which also records each activity here before
 * the callback runs.
 */
public class LinkActivityLifecycleManager {
    private static final List<SoftReference<Activity>> activities = new CopyOnWriteArrayList<>();

    /**
     * This returns the backing list itself, not a copy, so a caller that changes it changes the
     * tracked stack.
     */
    public static Collection<SoftReference<Activity>> getActivities() {
        return activities;
    }

    /** The live activities, oldest first. */
    public static List<Activity> getActivityStack() {
        // Soft references may already be cleared, so only entries that still hold an activity are
        // returned.
        List<Activity> stack = new ArrayList<>();
        for (SoftReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null) {
                stack.add(activity);
            }
        }
        return stack;
    }

    /**
     * Each live activity is finished first, then the list is emptied at once instead of waiting
     * for the destroy callbacks, which later find nothing to remove.
     */
    public static void clearActivities() {
        for (Activity activity : getActivityStack()) {
            activity.finish();
        }
        activities.clear();
    }

    public static void finishActivity(Class<?> cls) {
        for (Activity activity : getActivityStack()) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    /**
     * Entries are matched by identity, so a second create callback for the same activity adds no
     * duplicate entry.
     */
    static void add(Activity activity) {
        for (SoftReference<Activity> ref : activities) {
            if (ref.get() == activity) {
                return;
            }
        }
        activities.add(new SoftReference<>(activity));
    }

    static void remove(Activity activity) {
        for (SoftReference<Activity> ref : activities) {
            // This also drops entries whose activity was already reclaimed. Removing inside the
            // loop is allowed because the iterator walks a snapshot.
            if (ref.get() == null || ref.get() == activity) {
                activities.remove(ref);
            }
        }
    }

    public static class LifecycleWrapper implements Application.ActivityLifecycleCallbacks {
        private final Application.ActivityLifecycleCallbacks callback;

        public LifecycleWrapper(Application.ActivityLifecycleCallbacks callback) {
            this.callback = callback;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // The activity is recorded before the wrapped callback runs, so that callback already
            // finds it in the stack.
            add(activity);
            callback.onActivityCreated(activity, savedInstanceState);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            callback.onActivityStarted(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            callback.onActivityResumed(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            callback.onActivityPaused(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            callback.onActivityStopped(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            callback.onActivitySaveInstanceState(activity, outState);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            callback.onActivityDestroyed(activity);
            // Removal comes after the wrapped callback, so that callback can still find the
            // activity in the stack.
            remove(activity);
        }
    }
}
