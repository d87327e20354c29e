package com.cylalia.ble.data.manage.database;

/**
 * A swim recorded by a band: its start (year..second), the stroke (posture), the average SWOLF
 * and the number of pool lengths. It belongs to the workout that starts at the same second.
 */
public class HealthSwimming extends HealthDayRecord {

    public Long dataId;// 主键
    public int hour;

    public Long getDataId() {
        return dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }
    public int minute;
    public int second;
    public int swimmingPosture;
    public int averageSWOLF;
    public int trips;

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "HealthSwimming{start=" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second
                + ", swimmingPosture=" + swimmingPosture + ", averageSWOLF=" + averageSWOLF + ", trips=" + trips + '}';
    }
}
