/*
 * Holds one shared data version and the time it was set, and isExpired measures that time against
 * a fixed one-day window. The timestamp starts when the single instance is built, so the holder
 * counts as fresh at first even while isVersionEmpty is true.
 */
package com.heytap.weather.cache;

/** The data version the weather service speaks, kept for a day. */
public class ServiceVersion {

    private static final ServiceVersion INSTANCE = new ServiceVersion();

    private final long cacheDuration = 86400000L;
    private long timestamp = System.currentTimeMillis();
    private String version;

    private ServiceVersion() {
    }

    public static ServiceVersion getInstance() {
        return INSTANCE;
    }

    public Boolean isVersionEmpty() {
        return version == null || version.isEmpty();
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * setVersion leaves the timestamp untouched, so callers renew the age with this call.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean isExpired() {
        // The comparison is strict, so at an age of exactly 86400000 ms the version still counts
        // as fresh.
        return System.currentTimeMillis() - timestamp > cacheDuration;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }
}
