package com.lanmenix.iot.common;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;

/**
 * Holds the application of this process for the library code: its context, its strings and the
 * storage folder. LinkApplicationInitHelper calls {@link #init(Application)} at start; a screen
 * that can be where a process starts calls {@link #initDefault(Application)}.
 */
public class LibApp {
    public static boolean isDebug;
    public static String storagePath;

    private static Application application;
    private static boolean routerReady;

    public static void init(Application app) {
        initDefault(app);
        initRouter(app);
    }

    public static void initDefault(Application app) {
        application = app;
        File dir = app.getExternalFilesDir(null);
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
        }
        storagePath = (dir != null ? dir : app.getFilesDir()).getAbsolutePath();
    }

    public static synchronized void initRouter(Application app) {
        if (routerReady) {
            return;
        }
        if (isDebug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(app);
        routerReady = true;
    }

    /** The init helper runs every SDK init on the main thread, in onCreate. */
    public static boolean isAsyncInit() {
        return false;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application == null ? null : application.getApplicationContext();
    }

    public static String getString(int resId) {
        return application.getString(resId);
    }

    public static String getString2(int resId) {
        return application.getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return application.getResources().getStringArray(resId);
    }
}
