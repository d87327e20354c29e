/*
 * Plain serializable holder for one sport-track point, with a getter and setter per field and a
 * toString listing them all.
 */
package com.lanmenix.iot.common.location;

import java.io.Serializable;

/**
 * One point of a sport track: position, speed there, average pace so far, the kilometre it
 * closes (kmFlag, 0 for none) and its offset in seconds from the start of the session.
 */
public class LatlngAndSpeedEntity implements Serializable {
    /**
     * Fixed so that saved streams keep reading after changes Java serialization treats as
     * compatible, instead of depending on a computed value.
     */
    private static final long serialVersionUID = 1L;

    private double latitude;
    private double longitude;
    private float currentSpeed;
    private float avgPaceSpeed;
    /**
     * Zero is both the default and the value for no kilometre, so a point never given a kmFlag
     * reads as closing none.
     */
    private int kmFlag;
    /**
     * Whole seconds held in an int, which covers about 68 years before overflow.
     */
    private int offset;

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

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(float currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public float getAvgPaceSpeed() {
        return avgPaceSpeed;
    }

    public void setAvgPaceSpeed(float avgPaceSpeed) {
        this.avgPaceSpeed = avgPaceSpeed;
    }

    public int getKmFlag() {
        return kmFlag;
    }

    public void setKmFlag(int kmFlag) {
        this.kmFlag = kmFlag;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        return "LatlngAndSpeedEntity{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", currentSpeed=" + currentSpeed +
                ", avgPaceSpeed=" + avgPaceSpeed +
                ", kmFlag=" + kmFlag +
                ", offset=" + offset +
                '}';
    }
}
