/*
 * Holds one stretch of a night's sleep as public fields with bean accessors, carrying the device
 * and day fields of HealthDayRecord and printing them all in toString.
 */
package com.cylalia.ble.data.manage.database;

/**
 * One stretch of a night's sleep: its stage and its length in minutes from the previous one.
 */
public class HealthSleepItem extends HealthDayRecord {

    /**
     * Boxed Long, so it may be null until set; getSleepDataId returns it as is.
     */
    public Long sleepDataId;// 主键
    public int offsetMinute;
    /**
     * Stored as a raw int with no check; this class gives no names to its values.
     */
    public int sleepStatus;

    public Long getSleepDataId() {
        return sleepDataId;
    }

    public void setSleepDataId(Long sleepDataId) {
        this.sleepDataId = sleepDataId;
    }

    public int getOffsetMinute() {
        return offsetMinute;
    }

    public void setOffsetMinute(int offsetMinute) {
        this.offsetMinute = offsetMinute;
    }

    public int getSleepStatus() {
        return sleepStatus;
    }

    public void setSleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    @Override
    public String toString() {
        return "HealthSleepItem{" +
                "sleepDataId=" + sleepDataId +
                ", dId=" + dId +
                ", date=" + date +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", offsetMinute=" + offsetMinute +
                ", sleepStatus=" + sleepStatus +
                '}';
    }
}
