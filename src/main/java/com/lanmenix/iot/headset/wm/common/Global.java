/*
 * Holds one application Context for static access. Only the first init call stores it, and
 * getAppContext returns null before that call.
 */
package com.lanmenix.iot.headset.wm.common;

import android.content.Context;

public class Global {
    private static Context appContext;

    public static void init(Context context) {
        if (null == appContext) {
            appContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
