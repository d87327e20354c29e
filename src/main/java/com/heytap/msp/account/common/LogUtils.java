// The account SDK's log helper, as AccountSdk and AccountApi call it: debug and error lines to logcat.
package com.heytap.msp.account.common;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
