/*
 * Serializable, cloneable holder for one track point: latitude, longitude, a pace value and a
 * public GPS flag.
 */
package com.lanmenix.iot.bracelet.contract.model.sportEntity;

import java.io.Serializable;

public class LatLngBean implements Serializable, Cloneable {

    private double latitude;

    public boolean isGps;
    private double pace;
    private double longitude;
    @Override
    public LatLngBean clone() {
        try {
        // super.clone copies the fields one by one, which is a full copy here because every field
        // is a primitive. A failure returns null instead of throwing.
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

    /**
     * pace and isGps keep their defaults, 0.0 and false.
     */
    public LatLngBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLngBean() {
    }

    /**
     * isGps is not part of the string form.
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
