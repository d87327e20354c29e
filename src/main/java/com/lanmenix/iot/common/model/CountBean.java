/*
 * Value holder for an activity total: minutes, calories, a float count, distance and a total
 * count. All five are set by the single constructor and can be changed through setters.
 */
package com.lanmenix.iot.common.model;

public class CountBean {
    private long minute;
    private long calorie;
    /**
     * The only fractional field.
     */
    private float count;
    private long distance;
    private int totalCount;

    public long getMinute() {
        return minute;
    }

    /**
     * Takes an int and widens it to the long field, so minute values above Integer.MAX_VALUE can
     * only be set through the constructor.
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

    public CountBean(long minute, long calorie, float count, long distance, int totalCount) {
        this.minute = minute;
        this.calorie = calorie;
        this.count = count;
        this.distance = distance;
        this.totalCount = totalCount;
    }
}
