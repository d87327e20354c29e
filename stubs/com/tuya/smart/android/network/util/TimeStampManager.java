// Stand-in for the Tuya SDK (not served by any registry): called members only.
package com.tuya.smart.android.network.util;

/** Cloud time in seconds; with no cloud to ask, the phone's clock. */
public final class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
