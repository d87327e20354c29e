/*
 * Holds one time slot of a day's steps as public fields with bean accessors. The device id and day
 * come from HealthDayRecord, and the slot's place in the day follows from its position in the
 * day's list, not from a field of its own.
 */
package com.cylalia.ble.data.manage.database;

/**
 * One slot of a day's steps (the day's items come in order, a quarter hour each):
 * steps, calories, distance and active time. SportItemDao keys it by sportDataId.
 */
public class HealthSportItem extends HealthDayRecord {

    /**
     * Boxed Long, nullable until set; unboxing a null value throws NullPointerException.
     */
    public Long sportDataId;// 主键
    /**
     * Raw per-slot ints with no bounds check; unset fields read 0.
     */
    public int stepCount;
    public int calory;
    public int distance;
    public int activeTime;

    public Long getSportDataId() {
        return sportDataId;
    }

    public void setSportDataId(Long sportDataId) {
        this.sportDataId = sportDataId;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getCalory() {
        return calory;
    }

    public void setCalory(int calory) {
        this.calory = calory;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
    }

    /**
     * Concatenates every field into one line for logs; a null sportDataId prints as the text null.
     */
    @Override
    public String toString() {
        return "HealthSportItem{" +
                "sportDataId=" + sportDataId +
                ", dId=" + dId +
                ", date=" + date +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", stepCount=" + stepCount +
                ", calory=" + calory +
                ", distance=" + distance +
                ", activeTime=" + activeTime +
                '}';
    }
}
