/*
 * A chain of handlers in which each link runs its own jump when its level is at or below the
 * requested level. It then forwards the same request to the next link, if one is set.
 */
package com.platform.usercenter.account.presentation.google;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.SoftReference;

/**
 * 基于责任链的跳转
 *
 */
public abstract class AbstractJump {

    public static int MOBILE = 3;
    public static int PASSWORD = 2;
    public static int BITHDAY = 1;
    /**
     * next element in chain of responsibility
     */
    protected AbstractJump nextLogger;

    public void setNextLogger(AbstractJump nextLogger) {
        this.nextLogger = nextLogger;
    }

    private SoftReference<Activity> softReference;

    /**
     * Example: for a link with level 2, a request of 3 runs jump here, and a request of 1 skips
     * it. Both requests still reach the later links.
     */
    public void logMessage(int level, Activity activity, Bundle bundle) {
        softReference = new SoftReference<Activity>(activity);
        if (this.level <= level && softReference != null && softReference.get() != null) {
            jump(softReference.get(),bundle);
        }
        if (nextLogger != null) {
            nextLogger.logMessage(level, activity, bundle);
        }
    }

    protected abstract void jump(Activity activity,Bundle bundle);

    protected int level;

}
