package com.rm.store.common.other;

import android.os.SystemClock;

/**
 * Server clock of the store. Each response that carries the server's time sets it; getCurrentTime
 * gives that time moved on by the time passed since, or the device time before any is set.
 */
public class TimeManager {
    private static volatile TimeManager instance;
    private long serverTime;
    private long elapsedAtServerTime;

    private TimeManager() {
    }

    public static TimeManager getInstance() {
        if (instance == null) {
            synchronized (TimeManager.class) {
                if (instance == null) {
                    instance = new TimeManager();
                }
            }
        }
        return instance;
    }

    /**
     * A time of 0 or less is ignored.
     */
    public synchronized void setServerTime(long serverTime) {
        if (serverTime <= 0) {
            return;
        }
        this.serverTime = serverTime;
        this.elapsedAtServerTime = SystemClock.elapsedRealtime();
    }

    public synchronized long getServerTime() {
        return serverTime > 0 ? serverTime : System.currentTimeMillis();
    }

    public synchronized long getCurrentTime() {
        if (serverTime <= 0) {
            return System.currentTimeMillis();
        }
        return serverTime + SystemClock.elapsedRealtime() - elapsedAtServerTime;
    }
}
