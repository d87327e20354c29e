/*
 * Keeps the application given to init and falls back to LibApp's when init was never called.
 */
package com.lanmenix.iot.common;

import android.app.Application;
import android.content.Context;

/** The application for code without a context: the one given to init, else LibApp's. */
public final class AppContext {

    private static Application application;

    private AppContext() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getInstance() {
        return application != null ? application : LibApp.getApplication();
    }

    /**
     * Null when neither init nor LibApp holds an application.
     */
    public static Context getContext() {
        Application app = getInstance();
        return app == null ? null : app.getApplicationContext();
    }

    public static Context get() {
        return getContext();
    }

    /**
     * Throws a NullPointerException in that case.
     */
    public static String getString(int resId) {
        return getContext().getString(resId);
    }
}
