package com.cylalia.ble.data.manage.database;

import java.util.List;

/**
 * A band day's heart rate at second resolution: the start of the samples (seconds after the
 * day's midnight), the samples, the resting rate and the minutes and thresholds of the five
 * heart-rate zones (warm-up, fat burn, aerobic, anaerobic, limit, in that order).
 */
public class HealthHeartRateSecond extends HealthDayRecord {

    public Long dataId;// 主键
    public int startTime;

    public Long getDataId() {
        return dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }
    public int silentHR;
    public List<HealthHeartRateSecondItem> items;
    public List<HealthHeartRateSecond_Interval> hrInterval;

    public int getStartTime() {
        return startTime;
    }

    public List<HealthHeartRateSecondItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "HealthHeartRateSecond{year=" + year + ", month=" + month + ", day=" + day + ", startTime=" + startTime
                + ", silentHR=" + silentHR + ", items=" + items + ", hrInterval=" + hrInterval + '}';
    }
}
