/*
 * Holds one set of weather values: per-entry arrays of day and night weather types, high and low
 * temperatures, sunrise and sunset times and isToday flags, plus single readings such as
 * temperature, humidity, wind speed, UV index and city. Its getters and setters store and return
 * the arrays as given, so a caller sharing an array sees later changes to it. The @Parcel
 * annotation ties it to WeatherDomain$$Parcelable, which reads and writes these private fields by
 * their names and types. Renaming or retyping a field therefore also requires a change to those
 * string names.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.config.IConfig;

import java.util.Arrays;

import org.parceler.Parcel;

/**
 * WeatherDomain$$Parcelable.read creates instances with new WeatherDomain(), so a no-argument
 * constructor must stay available if other constructors are added.
 */
@Parcel
public class WeatherDomain implements IConfig {
    private int[] weatherType;
    private int[] maxTemps;
    private int[] minTemps;
    private int[] weatherTypeNights;
    private long[] sunriseTimes;
    private long[] sunsetTimes;
    /**
     * Two accessor pairs reach this one field: getIsToday/setIsToday and the deprecated
     * isToday/setToday.
     */
    private boolean[] isToday;
    private int windSpeed;
    /**
     * The single sunriseTime and sunsetTime values are stored separately from the sunriseTimes and
     * sunsetTimes arrays, and nothing here keeps them in step.
     */
    private long sunriseTime;

    private long sunsetTime;
    private int apiIndex;
    private int uvIndex;
    private int temp;
    private int humidity;
    private String city;

    public int[] getWeatherType() {
        return weatherType;
    }

    public void setWeatherType(int[] weatherType) {
        this.weatherType = weatherType;
    }

    public int[] getMaxTemps() {
        return maxTemps;
    }

    public void setMaxTemps(int[] maxTemps) {
        this.maxTemps = maxTemps;
    }

    public int[] getMinTemps() {
        return minTemps;
    }

    public void setMinTemps(int[] minTemps) {
        this.minTemps = minTemps;
    }

    public boolean[] getIsToday() {
        return isToday;
    }

    public void setIsToday(boolean[] today) {
        isToday = today;
    }

    /**
     * Writes the same field as setIsToday.
     */
    @Deprecated
    public void setToday(boolean[] today) {
        isToday = today;
    }

    @Deprecated
    public boolean[] isToday() {
        return isToday;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public int[] getWeatherTypeNights() {
        return weatherTypeNights;
    }

    public void setWeatherTypeNights(int[] weatherTypeNights) {
        this.weatherTypeNights = weatherTypeNights;
    }

    public long[] getSunriseTimes() {
        return sunriseTimes;
    }

    public void setSunriseTimes(long[] sunriseTimes) {
        this.sunriseTimes = sunriseTimes;
    }

    public long[] getSunsetTimes() {
        return sunsetTimes;
    }

    public void setSunsetTimes(long[] sunsetTimes) {
        this.sunsetTimes = sunsetTimes;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public void setSunriseTime(long sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(long sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public int getApiIndex() {
        return apiIndex;
    }

    public void setApiIndex(int apiIndex) {
        this.apiIndex = apiIndex;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String toString() {
        // Arrays are printed with Arrays.toString, so a null array shows as "null" instead of
        // causing an exception.
        return "WeatherDomain{" +
                "weatherType=" + Arrays.toString(weatherType) +
                ", maxTemps=" + Arrays.toString(maxTemps) +
                ", minTemps=" + Arrays.toString(minTemps) +
                ", weatherTypeNights=" + Arrays.toString(weatherTypeNights) +
                ", sunriseTimes=" + Arrays.toString(sunriseTimes) +
                ", sunsetTimes=" + Arrays.toString(sunsetTimes) +
                ", isToday=" + Arrays.toString(isToday) +
                ", windSpeed=" + windSpeed +
                ", sunriseTime=" + sunriseTime +
                ", sunsetTime=" + sunsetTime +
                ", apiIndex=" + apiIndex +
                ", uvIndex=" + uvIndex +
                ", temp=" + temp +
                ", humidity=" + humidity +
                ", city='" + city + '\'' +
                '}';
    }
}
