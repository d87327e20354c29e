/*
 * Keeps one lazily created instance that caches manager objects keyed by class name.
 * findBylogicManagerClass returns the cached object, or creates one through the class's
 * no-argument constructor, stores it and returns it, so later calls get the same instance.
 */
package com.calrovia.weidong.lswebview.logic;

import android.util.Log;

import com.calrovia.weidong.lswebview.jump.JumpActionManage;

import java.util.HashMap;
import java.util.Map;

public class LogicServices {

    private static final String TAG = "LogicServices";

    private static LogicServices gInstance = null;

    Map<String, Object> logicManagerMap = new HashMap();

    public <T> T findBylogicManagerClass(Class<T> tClass) {
        String logicManagerClassName = getlogicManagerClassName(tClass);
        Object handler = null;
        if (logicManagerMap.containsKey(logicManagerClassName))
            handler = logicManagerMap.get(logicManagerClassName);

        if (handler == null) {
            try {
                // Needs an accessible no-argument constructor. On failure handler stays null,
                // nothing is cached, and the next call tries again.
                handler = tClass.newInstance();
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getMessage());
            } catch (InstantiationException e) {
                Log.e(TAG, e.getMessage());
            }
            if (handler != null) {
                logicManagerMap.put(logicManagerClassName, handler);
            } else {
                Log.e(TAG, String.format("fail to find logic manager %s", logicManagerClassName));
            }
        }
        // Returns null when creation failed, so callers such as getJumpActionManage can receive
        // null.
        return (T) handler;
    }

    /**
     * The fully qualified class name is the cache key, so each class maps to exactly one instance.
     */
    protected <T> String getlogicManagerClassName(Class<T> tClass) {
        return tClass.getName();
    }

    public static LogicServices shareInstance() {
        if (gInstance == null) {
            gInstance = new LogicServices();
        }
        return gInstance;
    }

    public JumpActionManage getJumpActionManage() {
        return findBylogicManagerClass(JumpActionManage.class);
    }
}
