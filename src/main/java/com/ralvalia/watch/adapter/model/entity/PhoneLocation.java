package com.ralvalia.watch.adapter.model.entity;

/**
 * The phone's answer to the watch's location check: whether GPS is on, and the position.
 */
public class PhoneLocation {
    private boolean gpsOpen;
    private double lon;
    private double lat;

    public boolean isGpsOpen() {
        return gpsOpen;
    }

    public void setGpsOpen(boolean gpsOpen) {
        this.gpsOpen = gpsOpen;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }
}
