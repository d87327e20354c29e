package com.lanmenix.iot.common.location;

import android.location.Location;

/**
 * A location fix with the place it lies in (country, province, city, district) and the map
 * SDK's error code (0 = a good fix). Saved as JSON as the last known location.
 */
public class ExtLocation extends Location {
    private String country;
    private String province;
    private String city;
    private String district;
    private int errorCode;

    public ExtLocation() {
        super("");
    }

    public ExtLocation(Location location) {
        super(location);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ExtLocation{" +
                "country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", errorCode=" + errorCode +
                "} " + super.toString();
    }
}
