/*
 * Plain holder, not Serializable, whose public int fields are set directly.
 */
package com.cylalia.ble.protocol.model;

/**
 * 电池信息：电量、充电状态、上次充电时间
 */
public class BatteryInfo {

    public int level;
    public int status;
    /**
     * The last charge time is kept in six separate fields, and nothing checks them against each
     * other.
     */
    public int lastChargingYear;
    public int lastChargingMonth;
    public int lastChargingDay;
    public int lastChargingHour;
    public int lastChargingMinute;
    public int lastChargingSecond;

    @Override
    public String toString() {
        // Joins the charge time without zero padding, so hour 9, minute 5, second 0 prints as
        // 9:5:0.
        return "BatteryInfo{" +
                "level=" + level +
                ", status=" + status +
                ", lastCharging=" + lastChargingYear + "-" + lastChargingMonth + "-" + lastChargingDay
                + " " + lastChargingHour + ":" + lastChargingMinute + ":" + lastChargingSecond +
                '}';
    }
}
