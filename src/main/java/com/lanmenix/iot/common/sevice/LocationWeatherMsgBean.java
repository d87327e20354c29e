/*
 * A plain Serializable carrier with no logic. The producer fills it through the setters, and a
 * receiver reads it back through the getters. Fields other than success and msg carry meaning only
 * when success is true.
 */
package com.lanmenix.iot.common.sevice;

import java.io.Serializable;

/**
 * Result of a location and weather lookup, posted across processes as event 212: on success the
 * place, its coordinates, the time of the fix and the weather as JSON; on failure success=false and msg.
 */
public class LocationWeatherMsgBean implements Serializable {
    /**
     * A fixed id lets a bean serialized by one process be read in another. A change to the field
     * types that breaks compatibility needs a new id.
     */
    private static final long serialVersionUID = 1L;

    private boolean success;
    private String msg;
    private String country;
    private String countryCode;
    private String locality;
    /**
     * Latitude and longitude default to 0.0, which is itself a real coordinate. Use success, not a
     * zero, to tell whether a fix was found.
     */
    private double latitude;
    private double longitude;
    /**
     * The moment of the fix, stored as a long. The shown code does not fix its unit.
     */
    private long time;
    /**
     * The weather is held as a JSON string, so the serialized form of this bean does not depend on
     * the weather classes.
     */
    private String weatherDomainStr;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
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

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getWeatherDomainStr() {
        return weatherDomainStr;
    }

    public void setWeatherDomainStr(String weatherDomainStr) {
        this.weatherDomainStr = weatherDomainStr;
    }

    /**
     * Prints every field, including the coordinates and the whole weather JSON.
     */
    @Override
    public String toString() {
        return "LocationWeatherMsgBean{" +
                "success=" + success +
                ", msg=" + msg +
                ", country=" + country +
                ", countryCode=" + countryCode +
                ", locality=" + locality +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", time=" + time +
                ", weatherDomainStr=" + weatherDomainStr +
                '}';
    }
}
