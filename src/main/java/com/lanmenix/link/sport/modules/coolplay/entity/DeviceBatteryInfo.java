/*
 * Serializable holder for battery readings: volage, status and level, plus the time of the last
 * charge split into separate year, month, day, hour, minute and second fields. It only stores and
 * returns values through plain getters and setters and does no checking, so any range rules lie
 * with whoever fills it. toString renders all nine fields.
 */
package com.lanmenix.link.sport.modules.coolplay.entity;

import java.io.Serializable;

public class DeviceBatteryInfo implements Serializable {
    /**
     * A raw int with no unit conversion in this class.
     */
    private int volage;
    private int status;
    private int level;
    private int lastChargingYear;   //  年
    /**
     * The last-charge time has no combined value. Readers must read all six fields, and an object
     * that is only partly updated can mix two moments.
     */
    private int lastChargingMonth;
    private int lastChargingDay;
    private int lastChargingHour;
    private int lastChargingMinute;
    private int lastChargingSecond;

    public int getVolage() {
        return volage;
    }

    public void setVolage(int volage) {
        this.volage = volage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLastChargingYear() {
        return lastChargingYear;
    }

    public void setLastChargingYear(int lastChargingYear) {
        this.lastChargingYear = lastChargingYear;
    }

    public int getLastChargingMonth() {
        return lastChargingMonth;
    }

    public void setLastChargingMonth(int lastChargingMonth) {
        this.lastChargingMonth = lastChargingMonth;
    }

    public int getLastChargingDay() {
        return lastChargingDay;
    }

    public void setLastChargingDay(int lastChargingDay) {
        this.lastChargingDay = lastChargingDay;
    }

    public int getLastChargingHour() {
        return lastChargingHour;
    }

    public void setLastChargingHour(int lastChargingHour) {
        this.lastChargingHour = lastChargingHour;
    }

    public int getLastChargingMinute() {
        return lastChargingMinute;
    }

    public void setLastChargingMinute(int lastChargingMinute) {
        this.lastChargingMinute = lastChargingMinute;
    }

    public int getLastChargingSecond() {
        return lastChargingSecond;
    }

    public void setLastChargingSecond(int lastChargingSecond) {
        this.lastChargingSecond = lastChargingSecond;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, using the field names as labels.
        return "DeviceBatteryInfo{" +
                "volage=" + volage +
                ", status=" + status +
                ", level=" + level +
                ", lastChargingYear=" + lastChargingYear +
                ", lastChargingMonth=" + lastChargingMonth +
                ", lastChargingDay=" + lastChargingDay +
                ", lastChargingHour=" + lastChargingHour +
                ", lastChargingMinute=" + lastChargingMinute +
                ", lastChargingSecond=" + lastChargingSecond +
                '}';
    }
}
