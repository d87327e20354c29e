/*
 * Beans for the daily forecast. The outer object holds the list of days, an expiry time and two
 * link strings, and each nested ForecastData holds one day's values. Both levels are serializable,
 * so the list can be serialized with its elements. Primitive fields read 0 when unset, while the
 * list and the strings read null.
 */
package com.heytap.weather.vo.weather5;

import java.io.Serializable;
import java.util.List;

/** The daily forecast, day by day, and when it expires. */
public class DailyForecastVO implements Serializable {

    /**
     * Null until set. The list is stored as given, so it keeps the service's order of days and is
     * not checked for length.
     */
    private List<ForecastData> data;
    /**
     * A primitive long, so an expiry the service leaves out reads as 0.
     */
    private long expireTime;
    /**
     * Both link strings are stored and returned as given; nothing here parses or checks them.
     */
    private String dailyAdLink;
    private String sourceAdLink;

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

    public String getDailyAdLink() {
        return dailyAdLink;
    }

    public void setDailyAdLink(String dailyAdLink) {
        this.dailyAdLink = dailyAdLink;
    }

    public String getSourceAdLink() {
        return sourceAdLink;
    }

    public void setSourceAdLink(String sourceAdLink) {
        this.sourceAdLink = sourceAdLink;
    }

    /** One day: time in milliseconds, day and night weather codes, temperatures, wind, sunrise and sunset. */
    public static class ForecastData implements Serializable {

        /**
         * A primitive long like the sunrise and sunset times below, so a missing value reads as 0.
         */
        private long time;
        /**
         * Raw weather codes, one for the day and one for the night; this class maps neither code
         * to a condition.
         */
        private int dayCode;
        private int nightCode;
        /**
         * The two values are not checked against each other, so tempMin is at most tempMax only if
         * the service sends them that way.
         */
        private int tempMin;
        private int tempMax;
        /**
         * Wind comes in a day set and a night set of direction, speed and power, and no value is
         * converted into another.
         */
        private int dayWindDegree;
        private int nightWindDegree;
        private int dayWindSpeed;
        private int dayWindPower;
        private int nightWindSpeed;
        private int nightWindPower;
        /**
         * Kept apart from time; nothing here checks that sunrise comes before sunset.
         */
        private long sunriseTime;
        private long sunsetTime;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getDayCode() {
            return dayCode;
        }

        public void setDayCode(int dayCode) {
            this.dayCode = dayCode;
        }

        public int getNightCode() {
            return nightCode;
        }

        public void setNightCode(int nightCode) {
            this.nightCode = nightCode;
        }

        public int getTempMin() {
            return tempMin;
        }

        public void setTempMin(int tempMin) {
            this.tempMin = tempMin;
        }

        public int getTempMax() {
            return tempMax;
        }

        public void setTempMax(int tempMax) {
            this.tempMax = tempMax;
        }

        public int getDayWindDegree() {
            return dayWindDegree;
        }

        public void setDayWindDegree(int dayWindDegree) {
            this.dayWindDegree = dayWindDegree;
        }

        public int getNightWindDegree() {
            return nightWindDegree;
        }

        public void setNightWindDegree(int nightWindDegree) {
            this.nightWindDegree = nightWindDegree;
        }

        public int getDayWindSpeed() {
            return dayWindSpeed;
        }

        public void setDayWindSpeed(int dayWindSpeed) {
            this.dayWindSpeed = dayWindSpeed;
        }

        public int getDayWindPower() {
            return dayWindPower;
        }

        public void setDayWindPower(int dayWindPower) {
            this.dayWindPower = dayWindPower;
        }

        public int getNightWindSpeed() {
            return nightWindSpeed;
        }

        public void setNightWindSpeed(int nightWindSpeed) {
            this.nightWindSpeed = nightWindSpeed;
        }

        public int getNightWindPower() {
            return nightWindPower;
        }

        public void setNightWindPower(int nightWindPower) {
            this.nightWindPower = nightWindPower;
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
    }
}
