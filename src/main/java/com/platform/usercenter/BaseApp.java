package com.platform.usercenter;

import android.content.Context;

/** Holds the application context for the account module; the host calls init once at start. */
public final class BaseApp {

    public static Context mContext;

    private BaseApp() {
    }

    public static void init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
