package com.cylalia.ble.data.manage.database;

/**
 * A band day's stress (pressure) record: the day's highest and lowest value and the start of
 * the measurements, in seconds after the day's midnight.
 */
public class HealthPressure extends HealthDayRecord {

    public Long id;// 主键
    public int startTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    public int max_pre;
    public int min_pre;

    public int getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "HealthPressure{year=" + year + ", month=" + month + ", day=" + day + ", startTime=" + startTime
                + ", max_pre=" + max_pre + ", min_pre=" + min_pre + '}';
    }
}
