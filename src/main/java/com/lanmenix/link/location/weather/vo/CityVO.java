/*
 * A mutable Serializable holder of nine text fields, each with a plain getter and setter. Nothing
 * is checked or derived: every field is null until its setter runs, and null, empty or repeated
 * values are stored exactly as given, so callers must handle missing names themselves.
 */
package com.lanmenix.link.location.weather.vo;

import java.io.Serializable;

/** The city of a location, as the weather server's city lookup answers it (WeatherManager parses it from JSON). */
public class CityVO implements Serializable {
    /**
     * Held as text, so no numeric form or range is enforced on it.
     */
    private String locationKey;
    private String cityName;
    private String enName;
    private String secondaryName;
    /**
     * The secondary and tertiary names each come as a pair that is set independently, so either
     * half of a pair may be null while the other is filled.
     */
    private String secondaryEnName;
    private String tertiaryName;
    private String tertiaryEnName;
    /**
     * Nothing here ties countryID to countryName; setting one leaves the other as it was.
     */
    private String countryID;
    private String countryName;

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getSecondaryName() {
        return secondaryName;
    }

    public void setSecondaryName(String secondaryName) {
        this.secondaryName = secondaryName;
    }

    public String getSecondaryEnName() {
        return secondaryEnName;
    }

    public void setSecondaryEnName(String secondaryEnName) {
        this.secondaryEnName = secondaryEnName;
    }

    public String getTertiaryName() {
        return tertiaryName;
    }

    public void setTertiaryName(String tertiaryName) {
        this.tertiaryName = tertiaryName;
    }

    public String getTertiaryEnName() {
        return tertiaryEnName;
    }

    public void setTertiaryEnName(String tertiaryEnName) {
        this.tertiaryEnName = tertiaryEnName;
    }

    public String getCountryID() {
        return countryID;
    }

    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
