/*
 * Adds only a Long key to the inherited device and day fields; this class declares no reading
 * values of its own.
 */
package com.cylalia.ble.data.manage.database;

/**
 * One blood-pressure sample of a day, keyed by bloodPressedItemId.
 */
public class HealthBloodPressedItem extends HealthDayRecord {

    /**
     * Boxed, so it stays null until something assigns it.
     */
    public Long bloodPressedItemId;// 主键

    public Long getBloodPressedItemId() {
        return bloodPressedItemId;
    }

    public void setBloodPressedItemId(Long bloodPressedItemId) {
        this.bloodPressedItemId = bloodPressedItemId;
    }

    @Override
    public String toString() {
        // Prints the key together with the inherited device and day fields.
        return "HealthBloodPressedItem{" +
                "bloodPressedItemId=" + bloodPressedItemId +
                ", dId=" + dId +
                ", date=" + date +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                '}';
    }
}
