/*
 * Holds one forecast day, filled field by field; nothing checks that the high is not below the low
 * or that any value lies in a range.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

/**
 * One day of the short weather forecast: state, high and low temperature and air quality.
 */
public class ATWeatherItem {

    /**
     * Stays null until set, and toString then prints weatherState=null.
     */
    private ATWeatherType weatherState;
    /**
     * Plain signed ints, so temperatures below zero fit; the unit is not fixed here.
     */
    private int temperature1;
    private int temperature2;
    private int aqi;

    public ATWeatherType getWeatherState() {
        return weatherState;
    }

    public void setWeatherState(ATWeatherType weatherState) {
        this.weatherState = weatherState;
    }

    /** The day's high. */
    public int getTemperature1() {
        return temperature1;
    }

    public void setTemperature1(int temperature1) {
        this.temperature1 = temperature1;
    }

    /** The day's low. */
    public int getTemperature2() {
        return temperature2;
    }

    public void setTemperature2(int temperature2) {
        this.temperature2 = temperature2;
    }

    public int getAqi() {
        return aqi;
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    @Override
    public String toString() {
        return "ATWeatherItem{weatherState=" + weatherState + ", temperature1=" + temperature1
                + ", temperature2=" + temperature2 + ", aqi=" + aqi + '}';
    }
}
