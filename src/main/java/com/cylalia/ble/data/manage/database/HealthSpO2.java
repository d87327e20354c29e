package com.cylalia.ble.data.manage.database;

/**
 * A band day's blood oxygen record: its day and the start of the measurements, in seconds after
 * the day's midnight.
 */
public class HealthSpO2 extends HealthDayRecord {

    public Long id;// 主键
    public int startTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "HealthSpO2{year=" + year + ", month=" + month + ", day=" + day + ", date=" + date
                + ", startTime=" + startTime + '}';
    }
}
