/*
 * Packs a weather report for the watch: today's condition type, current, highest and lowest
 * temperature, humidity, UV, a PM reading, sunrise and sunset as hour and minute pairs, and a list
 * of coming days. Each coming day repeats only the type and the high and low temperature.
 * Temperatures are signed ints, so values below zero fit. The list is kept by reference and is
 * null until set.
 */
package com.talbeto.sdk.bean;

import java.util.List;

/**
 * Today's weather for the watch, with the days that follow.
 */
public class TGWeather {

    private int type;
    private int currentTemp;
    private int maxTemp;
    /**
     * Nothing checks that minTemp is not above maxTemp or that currentTemp lies between them.
     */
    private int minTemp;
    private int humidity;
    private int uv;
    private int pm;
    /**
     * Sunrise and sunset are each split into hour and minute; for 6:45 set sunriseHour 6 and
     * sunriseMinute 45.
     */
    private int sunriseHour;
    private int sunriseMinute;
    private int sunsetHour;
    private int sunsetMinute;
    /**
     * Null until set; entries describe coming days only, not today.
     */
    private List<FutureWeather> futureWeatherList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(int currentTemp) {
        this.currentTemp = currentTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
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

    public int getPm() {
        return pm;
    }

    public void setPm(int pm) {
        this.pm = pm;
    }

    public int getSunriseHour() {
        return sunriseHour;
    }

    public void setSunriseHour(int sunriseHour) {
        this.sunriseHour = sunriseHour;
    }

    public int getSunriseMinute() {
        return sunriseMinute;
    }

    public void setSunriseMinute(int sunriseMinute) {
        this.sunriseMinute = sunriseMinute;
    }

    public int getSunsetHour() {
        return sunsetHour;
    }

    public void setSunsetHour(int sunsetHour) {
        this.sunsetHour = sunsetHour;
    }

    public int getSunsetMinute() {
        return sunsetMinute;
    }

    public void setSunsetMinute(int sunsetMinute) {
        this.sunsetMinute = sunsetMinute;
    }

    public List<FutureWeather> getFutureWeatherList() {
        return futureWeatherList;
    }

    public void setFutureWeatherList(List<FutureWeather> futureWeatherList) {
        this.futureWeatherList = futureWeatherList;
    }

    /** One coming day: weather type and temperature range. */
    public static class FutureWeather {

        /**
         * Shares type, maxTemp and minTemp with the outer class but is a separate type, so values
         * are copied, not inherited.
         */
        private int type;
        private int maxTemp;
        private int minTemp;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getMaxTemp() {
            return maxTemp;
        }

        public void setMaxTemp(int maxTemp) {
            this.maxTemp = maxTemp;
        }

        public int getMinTemp() {
            return minTemp;
        }

        public void setMinTemp(int minTemp) {
            this.minTemp = minTemp;
        }
    }
}
