/*
 * Mutable IConfig holding one location fix as four doubles and an int flag. Every field defaults
 * to 0 until it is set, and the setters store values as given without range checks.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

/** The phone's last fix, pushed to the watch for AGPS; stored as JSON. flag 1 = in China. */
public class GPSInfoConfig implements IConfig {
    /**
     * Both coordinates default to 0.0, so an unset fix looks exactly like a real fix at latitude
     * 0, longitude 0.
     */
    private double latitude;
    private double longitude;
    /** Fix accuracy in metres. */
    private double position;
    private double altitude;
    /**
     * flag is a plain int stored as given. Any value other than the one the class comment names is
     * simply passed on.
     */
    private int flag;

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

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
