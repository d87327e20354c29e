/*
 * Serializable, cloneable point with latitude, longitude, a pace value and a public GPS flag.
 */
package com.lanmenix.iot.common.location;

import java.io.Serializable;

public class LatLngBean implements Serializable , Cloneable {
    private double latitude;
    private double longitude;
    private double pace;
    public boolean isGps;

    /**
     * All fields are primitives, so the shallow super.clone is a full copy; a failure returns null
     * instead of throwing.
     */
    @Override
    public LatLngBean clone() {
        try {
            return (LatLngBean) super.clone();
        } catch (Exception e) {
            return null;
        }
    }

    public double getPace() {
        return pace;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public LatLngBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Leaves every field at zero or false.
     */
    public LatLngBean() {
    }


    /**
     * The text leaves out isGps.
     */
    @Override
    public String toString() {
        return "LatLngBean{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", pace=" + pace +
                '}';
    }
}
