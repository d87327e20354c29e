// Stand-in for the push SDK's process helper (the SDK is not served by a registry).
package com.umeng.commonsdk.utils;

import android.app.Application;
import android.content.Context;

public final class UMUtils {

    private UMUtils() {
    }

    /** Whether this is the app's main process (its process name is the package name). */
    public static boolean isMainProgress(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
