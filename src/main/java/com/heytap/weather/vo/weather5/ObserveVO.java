/*
 * A serializable bean of the current conditions at one place. Temperature, body temperature and
 * pressure are doubles and keep fractions, while the wind values, humidity, UV index and
 * visibility are ints. Unset primitive fields read as 0 and adLink reads as null.
 */
package com.heytap.weather.vo.weather5;

import java.io.Serializable;

/** Current conditions: temperature, weather code, wind, humidity, UV, pressure, visibility. */
public class ObserveVO implements Serializable {

    /**
     * temp and bodyTemp are separate values from the service; bodyTemp is not computed from temp
     * here.
     */
    private double temp;
    private int weatherCode;
    private int windDegree;
    /**
     * Speed and power are stored side by side, and neither is converted into the other.
     */
    private int windSpeed;
    private int windPower;
    /**
     * No range check is made, so any int the service sends is kept as given.
     */
    private int humidity;
    private int uvIndex;
    private double bodyTemp;
    private double pressure;
    private int visibility;
    /**
     * Stored as given; nothing here parses or checks the string.
     */
    private String adLink;

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public int getWindDegree() {
        return windDegree;
    }

    public void setWindDegree(int windDegree) {
        this.windDegree = windDegree;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getWindPower() {
        return windPower;
    }

    public void setWindPower(int windPower) {
        this.windPower = windPower;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
    }

    public double getBodyTemp() {
        return bodyTemp;
    }

    public void setBodyTemp(double bodyTemp) {
        this.bodyTemp = bodyTemp;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String getAdLink() {
        return adLink;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }
}
