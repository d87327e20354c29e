package com.cylalia.ble.gps.model;

/** GPS state the band reports: whether the GPS runs and whether its AGPS data is valid. */
public class GpsStatus {
    public int gps_run_status;
    public int agps_is_valid;

    @Override
    public String toString() {
        return "GpsStatus{gps_run_status=" + gps_run_status + ", agps_is_valid=" + agps_is_valid + '}';
    }
}
