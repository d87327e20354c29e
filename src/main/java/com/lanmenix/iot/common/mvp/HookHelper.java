/*
 * Wraps click listeners after the fact, without touching the code that set them. hookClick starts
 * at the activity's content view, hookViews walks that tree depth-first, and hookView uses
 * reflection to read the listener the framework stores for each view and put a FastClickFilter in
 * its place. A view is wrapped only if it already has a listener when the walk reaches it, so call
 * this after the screen's listeners are set.
 */
package com.lanmenix.iot.common.mvp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Wraps the click listeners of a screen's views so that a listener called again within 500 ms of
 * its last call is not called (as the bracelet's HookClickListenerHelper does per listener).
 */
public class HookHelper {

    public static void hookClick(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            hookViews((ViewGroup) content);
        }
    }

    public static void hookViews(ViewGroup group) {
        if (group == null) {
            return;
        }
        // The group itself is hooked as well as its children, because a container can carry its
        // own click listener.
        hookView(group);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                hookViews((ViewGroup) child);
            } else {
                hookView(child);
            }
        }
    }

    private static void hookView(View view) {
        // Views with no listener are skipped here, so the reflection below runs only where there
        // is something to wrap.
        if (!view.hasOnClickListeners()) {
            return;
        }
        try {
            Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            Object listenerInfo = getListenerInfo.invoke(view);
            Field field = listenerInfo.getClass().getDeclaredField("mOnClickListener");
            field.setAccessible(true);
            View.OnClickListener listener = (View.OnClickListener) field.get(listenerInfo);
            // Without the instanceof check, a second hookClick on the same screen would wrap an
            // existing filter inside another one.
            if (listener != null && !(listener instanceof FastClickFilter)) {
                field.set(listenerInfo, new FastClickFilter(listener));
            }
        } catch (Exception e) {
            // The framework keeps the listener where reflection can't reach: the view keeps its own.
        }
    }

    private static class FastClickFilter implements View.OnClickListener {
        private final View.OnClickListener listener;
        /**
         * This starts at 0, so the first click always passes. Each wrapped listener keeps its own
         * time.
         */
        private long lastClickTime;

        FastClickFilter(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // Example: a click at 10_000 ms then another at 10_300 ms gives 300, which is under
            // 500, so the second is dropped. Math.abs lets a click through when the clock has
            // moved back by 500 ms or more.
            if (Math.abs(now - lastClickTime) < 500) {
                return;
            }
            lastClickTime = now;
            listener.onClick(v);
        }
    }
}
