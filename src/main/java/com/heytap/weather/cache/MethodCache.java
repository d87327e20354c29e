/*
 * Process-wide singleton that holds the loaded method list and the time it was last loaded.
 * WeatherDataClient's refresh thread waits on this object's monitor. setMethod is synchronized so
 * that its notifyAll holds that monitor and can wake the waiter early.
 */
package com.heytap.weather.cache;

import com.heytap.weather.vo.MethodVO;

public class MethodCache {
    private final long cacheDuration = 604800000L; // 7天失效

    private long timestamp;

    private volatile MethodVO method = null;

    private static final MethodCache INSTANCE = new MethodCache();

    /**
     * The INSTANCE field is built eagerly, so the 7-day age counts from class initialization until
     * setTimestamp resets it.
     */
    private MethodCache() {
        timestamp = System.currentTimeMillis();
    }

    public static MethodCache getInstance() {
        return INSTANCE;
    }

    public Boolean isMethodEmpty() {
        if (method == null) {
            return  true;
        }
        return  false;
    }

    public MethodVO getMethod() {
        return method;
    }

    /** Wakes the refresh thread, which ends once the list is emptied. */
    public synchronized void setMethod(final MethodVO method) {
        this.method = method;
        notifyAll();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean isExpired() {
        if (System.currentTimeMillis() - timestamp > cacheDuration) {
            return true;
        }

        return false;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }
}
