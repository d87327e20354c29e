package com.cylalia.ble.gps.model;

/** The band's GPS hot-start parameters; its callers only log and hand them on. */
public class GpsHotStartParam {
    @Override
    public String toString() {
        return "GpsHotStartParam{}";
    }
}
