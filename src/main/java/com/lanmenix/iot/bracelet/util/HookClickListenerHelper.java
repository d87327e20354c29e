package com.lanmenix.iot.bracelet.util;

import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class HookClickListenerHelper {
    /**
     * Forwards a proxied listener call to target only if at least 500 ms have passed since the last
     * forwarded call; otherwise it returns null without forwarding. Object methods are always forwarded.
     */
    static class ClickListenerInvocationHandler implements InvocationHandler {
        Object target;
        private long lastClickTime = 0;

        public ClickListenerInvocationHandler(View.OnClickListener listener) {

            target = listener;

        }

        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            if(method.getDeclaringClass() == Object.class){
                return method.invoke(target,objects);
            }
            long currentTime = System.currentTimeMillis();
            // abs() also suppresses calls made within 500 ms after the clock moves backwards.
            if(Math.abs(currentTime - lastClickTime) < 500){
                return null;
            }
            lastClickTime = currentTime;
            return method.invoke(target,objects);
        }
    }
}
