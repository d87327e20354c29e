package com.rm.store.common.other;

import com.rm.base.util.LogUtils;

/**
 * Log lines of the store (live rooms and IM), through the base library's log switch.
 */
public final class StoreLogUtils {
    private StoreLogUtils() {
    }

    public static void d(String tag, String msg) {
        LogUtils.log(tag, msg);
    }

    /**
     * Key-data lines: always written at info level when logging is on.
     */
    public static void kdInfo(String tag, String msg) {
        LogUtils.logInfo(tag, msg);
    }
}
