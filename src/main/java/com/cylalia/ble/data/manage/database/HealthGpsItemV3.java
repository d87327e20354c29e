/*
 * Holds one GPS point as latitude and longitude doubles plus an integer time offset. The fields
 * are public as well as reachable through getters and setters, so either path reads and writes the
 * same values.
 */
package com.cylalia.ble.data.manage.database;

public class HealthGpsItemV3 {
    public double latitude;//纬度
    public double longitude;//经度

    public int time_offset;//时间偏移

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getTime_offset() {
        return time_offset;
    }

    /**
     * No range check is done, so any double, NaN included, is stored as given.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTime_offset(int time_offset) {
        this.time_offset = time_offset;
    }

    @Override
    public String toString() {
        return "HealthGpsItemV3{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", time_offset=" + time_offset +
                '}';
    }
}
