package com.lanmenix.rspath.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells RsPathManager when activities resume and pause: a resume keeps the session going (or
 * starts a new one after 30 minutes away) and records the page; a pause marks the last activity.
 */
class RsPathActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        RsPathManager.getInstance().onActivityResumed(activity);
        RsPathManager.getInstance().recordActivity(activity, false);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        RsPathManager.getInstance().onActivityPaused();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
