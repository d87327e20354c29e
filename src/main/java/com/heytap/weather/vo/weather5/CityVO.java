/*
 * A serializable bean for one city: its keys, names at up to three levels with English forms for
 * some, its region and country, and its time zone. Every field is a string that stays null until
 * set, and toString shows only the key, the city name and the country name.
 */
package com.heytap.weather.vo.weather5;

import java.io.Serializable;

/** A city as the weather service names it, in the local language and in English. */
public class CityVO implements Serializable {

    /**
     * Stored and returned as given, with no format check, so any lookup by this key must use the
     * service's exact string.
     */
    private String locationKey;
    /**
     * A second key of the same kind, null when the service gives none.
     */
    private String parentLocationKey;
    private String cityName;
    private String enName;
    /**
     * Only the secondary level has an English form; there is no English field for the tertiary
     * name.
     */
    private String secondaryName;
    private String secondaryEnName;
    private String tertiaryName;
    private String regionName;
    private String regionEnName;
    private String countryName;
    private String countryEnName;
    /**
     * Kept as the service's string; nothing here parses it or checks that it is valid.
     */
    private String timezone;

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public String getParentLocationKey() {
        return parentLocationKey;
    }

    public void setParentLocationKey(String parentLocationKey) {
        this.parentLocationKey = parentLocationKey;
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

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionEnName() {
        return regionEnName;
    }

    public void setRegionEnName(String regionEnName) {
        this.regionEnName = regionEnName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryEnName() {
        return countryEnName;
    }

    public void setCountryEnName(String countryEnName) {
        this.countryEnName = countryEnName;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public String toString() {
        // The other nine fields are left out, so two cities with the same key, name and country
        // print alike, and unset fields print as "null".
        return "CityVO{locationKey=" + locationKey + ", cityName=" + cityName + ", countryName=" + countryName + "}";
    }
}
