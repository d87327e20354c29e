package com.cylalia.ble.gps.model;

/** GPS information the band reports; its callers only log and hand it on. */
public class GPSInfo {
    @Override
    public String toString() {
        return "GPSInfo{}";
    }
}
