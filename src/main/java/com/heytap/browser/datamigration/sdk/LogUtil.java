package com.heytap.browser.datamigration.sdk;

import android.util.Log;

/** The SDK's debug log: silent until {@link #enabled} is set; messages are format strings. */
final class LogUtil {
    static volatile boolean enabled;

    private LogUtil() {
    }

    static void d(String tag, String format, Object... args) {
        if (enabled) {
            Log.d(tag, args.length == 0 ? format : String.format(format, args));
        }
    }
}
