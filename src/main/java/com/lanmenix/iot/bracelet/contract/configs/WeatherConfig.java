/*
 * A switch preset to the weather type that also carries location text: a detail address, country,
 * city and a coordinates string. Each string is stored as given and stays null until set, and the
 * setters return WeatherConfig for chaining.
 */
package com.lanmenix.iot.bracelet.contract.configs;

public class WeatherConfig extends SwitchConfig {
    /**
     * 地址
     */
    protected String mLocationDetail;
    /**
     * 国家
     */
    protected String mCountry;
    /**
     * 城市
     */
    protected String mCity;
    /**
     * 经纬度
     */
    protected String mGeoLocation;

    public WeatherConfig() {
        setType(SwitchType.WEATHER);
    }

    public String getLocationDetail() {
        return mLocationDetail;
    }

    public WeatherConfig setLocationDetail(String locationDetail) {
        mLocationDetail = locationDetail;
        return this;
    }

    public String getCountry() {
        return mCountry;
    }

    public WeatherConfig setCountry(String country) {
        mCountry = country;
        return this;
    }

    public String getCity() {
        return mCity;
    }

    public WeatherConfig setCity(String city) {
        mCity = city;
        return this;
    }

    public String getGeoLocation() {
        return mGeoLocation;
    }

    public WeatherConfig setGeoLocation(String geoLocation) {
        mGeoLocation = geoLocation;
        return this;
    }
}
