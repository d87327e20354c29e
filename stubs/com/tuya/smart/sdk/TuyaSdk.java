// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.sdk.api.INeedLoginListener;

public final class TuyaSdk {
    private static INeedLoginListener needLoginListener;
    private static Application application;

    private TuyaSdk() {
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    public static INeedLoginListener getOnNeedLoginListener() {
        return needLoginListener;
    }

    /** Set by TuyaHomeSdk.init. */
    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
