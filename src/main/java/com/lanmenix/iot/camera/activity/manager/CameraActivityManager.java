/*
 * Process-wide singleton that keeps a stack of open camera activities. Activities are pushed on,
 * and the most recent one can be peeked. finishAllExcept finishes every stacked activity except
 * the main camera activity and the given one. The stack is created lazily on the first push, so
 * isEmpty and peek treat a missing stack as empty.
 */
package com.lanmenix.iot.camera.activity.manager;

import android.app.Activity;

import com.lanmenix.iot.camera.activity.CameraBaseActivity;
import com.lanmenix.iot.camera.activity.main.view.CameraMainActivity;

import java.util.Iterator;
import java.util.Stack;

public class CameraActivityManager {

    /**
     * volatile plus the double-checked lock in getInstance ensures only one instance is created,
     * even when first called from several threads.
     */
    private static volatile CameraActivityManager instance;
    private Stack<CameraBaseActivity> activityStack;

    public static CameraActivityManager getInstance() {
        if (instance == null) {
            synchronized (CameraActivityManager.class) {
                if (instance == null) {
                    instance = new CameraActivityManager();
                }
            }
        }
        return instance;
    }

    private CameraActivityManager() {

    }

    public void push(CameraBaseActivity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public CameraBaseActivity peek() {
        if (isEmpty()) {
            return null;
        }
        // lastElement is the most recently pushed activity.
        return activityStack.lastElement();
    }


    public boolean isEmpty() {
        return activityStack == null || activityStack.empty();
    }

    public void remove(Activity activity) {
        // Expects push to have run first, since the stack is only created there.
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public void finishAllExcept(CameraBaseActivity activity) {
        // Removing through the iterator lets entries be dropped while walking the stack without a
        // ConcurrentModificationException.
        Iterator<CameraBaseActivity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            CameraBaseActivity next = iterator.next();
            if (!(next instanceof CameraMainActivity) && next != activity) {
                next.finish();
                iterator.remove();
            }
        }
        // The kept activity is not finished but is still dropped from the stack; for example,
        // [Main, A, B, C] with B kept finishes A and C and leaves [Main].
        activityStack.remove(activity);
    }
}
