/*
 * Holds the extra per-day forecast values as plain mutable fields with getters and setters. No
 * setter checks or converts its value, so callers must supply wind, humidity, UV and the time
 * strings already in the units and format given in the class comment.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

/**
 * One day of the detailed weather forecast: the short item's fields plus current temperature,
 * wind (m/s), humidity, UV index and the "HH:mm" sunrise and sunset.
 */
public class ATWeatherItem2 extends ATWeatherItem {

    private int temperature;
    private int wind;
    private int humidity;
    private int uv;
    private String sunrise;
    private String sunset;

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getWind() {
        return wind;
    }

    public void setWind(int wind) {
        this.wind = wind;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getUv() {
        return uv;
    }

    public void setUv(int uv) {
        this.uv = uv;
    }

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    @Override
    public String toString() {
        // Nests the parent's toString output inside this one's braces, so the short item's fields
        // come first. A null sunrise or sunset prints as 'null' inside the quotes.
        return "ATWeatherItem2{" + super.toString() + ", temperature=" + temperature + ", wind=" + wind
                + ", humidity=" + humidity + ", uv=" + uv + ", sunrise='" + sunrise + "', sunset='" + sunset + "'}";
    }
}
