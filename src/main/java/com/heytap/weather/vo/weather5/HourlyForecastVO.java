/*
 * Beans for the hourly forecast: the outer object holds a list of hours and an expiry time, and
 * each nested ForecastData holds one hour. This ForecastData is a separate class from the daily
 * one of the same simple name, so imports must name the right outer class.
 */
package com.heytap.weather.vo.weather5;

import java.io.Serializable;
import java.util.List;

/** The hourly forecast and when it expires. */
public class HourlyForecastVO implements Serializable {

    private List<ForecastData> data;
    private long expireTime;

    public List<ForecastData> getData() {
        return data;
    }

    public void setData(List<ForecastData> data) {
        this.data = data;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /** One hour: its index, time, weather code and temperature. */
    public static class ForecastData implements Serializable {

        /**
         * An int position stored apart from time; nothing here ties the two together or checks
         * their order.
         */
        private int hourth;
        private long time;
        private int weatherCode;
        /**
         * A double, unlike the int temperatures of the daily forecast, so a fractional temperature
         * is kept.
         */
        private double temp;

        public int getHourth() {
            return hourth;
        }

        public void setHourth(int hourth) {
            this.hourth = hourth;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getWeatherCode() {
            return weatherCode;
        }

        public void setWeatherCode(int weatherCode) {
            this.weatherCode = weatherCode;
        }

        public double getTemp() {
            return temp;
        }

        public void setTemp(double temp) {
            this.temp = temp;
        }
    }
}
