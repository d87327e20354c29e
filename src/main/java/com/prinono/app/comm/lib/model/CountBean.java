/*
 * Mutable totals for one count record: duration, calories, distance, a float count and an int
 * totalCount. The only constructor takes all five values in that field order, so there is no
 * default instance.
 */
package com.prinono.app.comm.lib.model;

public class CountBean {
    /**
     * 持续时长
     */
    private long minute;

    /**
     * 卡路里
     */
    private long calorie;

    /**
     * 步数/心率值/...
     */
    private float count;

    /**
     * 距离
     */
    private long distance;

    /**
     * 步数/心率值/...
     */
    private int totalCount;

    public long getMinute() {
        return minute;
    }

    /**
     * Takes an int although the field is long, so durations above Integer.MAX_VALUE can only come
     * in through the constructor.
     */
    public void setMinute(int minute) {
        this.minute = minute;
    }

    public long getCalorie() {
        return calorie;
    }

    public void setCalorie(long calorie) {
        this.calorie = calorie;
    }

    public float getCount() {
        return count;
    }

    public void setCount(float count) {
        this.count = count;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * count is float and totalCount is int, so fractional values fit only in count.
     */
    public CountBean(long minute, long calorie, float count, long distance, int totalCount) {
        this.minute = minute;
        this.calorie = calorie;
        this.count = count;
        this.distance = distance;
        this.totalCount = totalCount;
    }
}
