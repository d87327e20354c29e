/*
 * Keeps a day's step summary as public fields with bean accessors and no logic of its own.
 * startTime and timeSpace place the day's detail items in time, and the totals are stored as given
 * rather than summed here.
 */
package com.cylalia.ble.data.manage.database;

/**
 * One day's step summary of a band, as a sync delivers it and SportDao keeps it:
 * one row per device (dId) and calendar day, keyed by sportDataId.
 */
public class HealthSport extends HealthDayRecord {

    /**
     * Boxed Long: null until a key is set, and unboxing a null value throws NullPointerException.
     */
    public Long sportDataId;// 主键
    /**
     * With timeSpace it gives item n, counted from 0, a start of startTime + n × timeSpace, so
     * startTime 480, timeSpace 15 and n 3 give 525 minutes.
     */
    public int startTime;// 开始时间（分钟）
    public int timeSpace;// 每条明细的时间间隔（分钟）
    /**
     * The totals are not checked against the items; a caller can store totals that differ from
     * their sum.
     */
    public int totalStepCount;
    public int totalCalory;
    public int totalDistance;
    public int totalActiveTime;
    /**
     * A plain String that may be null; toString then prints keyword='null' between the quotes.
     */
    public String keyword;

    public Long getSportDataId() {
        return sportDataId;
    }

    public void setSportDataId(Long sportDataId) {
        this.sportDataId = sportDataId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getTimeSpace() {
        return timeSpace;
    }

    public void setTimeSpace(int timeSpace) {
        this.timeSpace = timeSpace;
    }

    public int getTotalStepCount() {
        return totalStepCount;
    }

    public void setTotalStepCount(int totalStepCount) {
        this.totalStepCount = totalStepCount;
    }

    public int getTotalCalory() {
        return totalCalory;
    }

    public void setTotalCalory(int totalCalory) {
        this.totalCalory = totalCalory;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getTotalActiveTime() {
        return totalActiveTime;
    }

    public void setTotalActiveTime(int totalActiveTime) {
        this.totalActiveTime = totalActiveTime;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public String toString() {
        return "HealthSport{" +
                "sportDataId=" + sportDataId +
                ", dId=" + dId +
                ", date=" + date +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", startTime=" + startTime +
                ", timeSpace=" + timeSpace +
                ", totalStepCount=" + totalStepCount +
                ", totalCalory=" + totalCalory +
                ", totalDistance=" + totalDistance +
                ", totalActiveTime=" + totalActiveTime +
                ", keyword='" + keyword + '\'' +
                '}';
    }
}
