/*
 * Mutable record of a type code, a count and a long timestamp, with plain accessors and no
 * validation. All three start at zero.
 */
package com.lanmenix.link.location.entity;

public class InDoorSportCacheEntity {
    private int type;
    private int count;
    private long timestamp;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
