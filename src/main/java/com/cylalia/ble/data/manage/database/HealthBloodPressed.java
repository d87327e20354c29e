package com.cylalia.ble.data.manage.database;

/**
 * One day's blood-pressure record of a band; BloodPressedDao keeps one per device and day,
 * keyed by bloodPressedId.
 */
public class HealthBloodPressed extends HealthDayRecord {

    public Long bloodPressedId;// 主键

    public Long getBloodPressedId() {
        return bloodPressedId;
    }

    public void setBloodPressedId(Long bloodPressedId) {
        this.bloodPressedId = bloodPressedId;
    }

    @Override
    public String toString() {
        return "HealthBloodPressed{" +
                "bloodPressedId=" + bloodPressedId +
                ", dId=" + dId +
                ", date=" + date +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                '}';
    }
}
