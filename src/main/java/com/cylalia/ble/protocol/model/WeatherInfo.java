/*
 * Serializable weather data: today's values as ints, plus an array with one WeatherFutureInfo for
 * each later day. toString uses Arrays.toString for the array, so a null forecast prints as null
 * and does not throw.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Today's weather for the band (temperatures, air quality, humidity, UV, weather type) and the
 * next days' forecasts.
 */
public class WeatherInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public int temp;
    public int max_temp;
    public int min_temp;
    public int humidity;
    public int uv_intensity;
    public int aqi;
    /**
     * May be null or empty; its length is the number of forecast days. Serializing a WeatherInfo
     * also serializes each entry, so the nested class implements Serializable too.
     */
    public WeatherFutureInfo[] future;

    /** One later day's forecast. */
    public static class WeatherFutureInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        public int type;
        public int max_temp;
        public int min_temp;

        @Override
        public String toString() {
            return "WeatherFutureInfo{" +
                    "type=" + type +
                    ", max_temp=" + max_temp +
                    ", min_temp=" + min_temp +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "WeatherInfo{" +
                "type=" + type +
                ", temp=" + temp +
                ", max_temp=" + max_temp +
                ", min_temp=" + min_temp +
                ", humidity=" + humidity +
                ", uv_intensity=" + uv_intensity +
                ", aqi=" + aqi +
                ", future=" + Arrays.toString(future) +
                '}';
    }
}
