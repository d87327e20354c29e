package com.cylalia.ble.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The application context that the SDK was started with, and the main-thread handler that its
 * GATT work is posted to.
 */
public class AppContextHolder {

    private static Context context;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** A device name that is set, not blank. */
    public static boolean isNameValid(String name) {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(name.trim());
    }

    /** Copies src into the start of dst; the rest of dst stays zero. */
    public static void copyPadded(byte[] src, byte[] dst) {
        System.arraycopy(src, 0, dst, 0, Math.min(src.length, dst.length));
    }
}
