/*
 * Holds one heart-rate sample of a band day as plain public fields with bean accessors. The device
 * id and calendar day come from HealthDayRecord, so toString prints them beside this class's own
 * key, offset and value.
 */
package com.cylalia.ble.data.manage.database;

/**
 * One heart-rate sample: minutes after the previous sample and beats a minute (0: none).
 */
public class HealthHeartRateItem extends HealthDayRecord {

    /**
     * Boxed, so it can be null; getHeartRateDataId then returns null, and unboxing that into a
     * long throws NullPointerException.
     */
    public Long heartRateDataId;// 主键
    public int offsetMinute;
    public int heartRaveValue;

    public Long getHeartRateDataId() {
        return heartRateDataId;
    }

    public void setHeartRateDataId(Long heartRateDataId) {
        this.heartRateDataId = heartRateDataId;
    }

    public int getOffsetMinute() {
        return offsetMinute;
    }

    public void setOffsetMinute(int offsetMinute) {
        this.offsetMinute = offsetMinute;
    }

    public int getHeartRaveValue() {
        return heartRaveValue;
    }

    public void setHeartRaveValue(int heartRaveValue) {
        this.heartRaveValue = heartRaveValue;
    }

    @Override
    public String toString() {
        return "HealthHeartRateItem{" +
                "heartRateDataId=" + heartRateDataId +
                ", dId=" + dId +
                ", date=" + date +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", offsetMinute=" + offsetMinute +
                ", heartRaveValue=" + heartRaveValue +
                '}';
    }
}
