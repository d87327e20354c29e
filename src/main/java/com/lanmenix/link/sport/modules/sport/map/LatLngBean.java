/*
 * Serializable track point holding latitude, longitude, the pace used to colour track segments,
 * and a public isGps flag; clone returns a field-by-field copy.
 */
package com.lanmenix.link.sport.modules.sport.map;

import java.io.Serializable;

public class LatLngBean implements Serializable,Cloneable{

    private double latitude;
    private double longitude;
    private double pace;

    public boolean isGps;

    @Override
    public LatLngBean clone(){
        try {
            return (LatLngBean) super.clone();
        }catch (Exception e){
            return null;
        }
    }

    public LatLngBean() {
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
     * Leaves pace at 0 and isGps false.
     */
    public LatLngBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "LatLngBean{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", pace=" + pace +
                '}';
    }
}
