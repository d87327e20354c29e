/*
 * Holds one day of forecast data: epoch_time, day and night weather codes, temp_min and temp_max,
 * and sunrise and sunset times. Transient extras hold a location key, local weather codes, and
 * wind degrees, speed and power for day and night. Because it implements Serializable, only the
 * seven non-transient fields travel with a serialized copy. Afterwards each transient int reads 0
 * and locationKey reads null. Accessors store values as given, with no range or order checks.
 */
package com.heytap.weather.vo.weather5;

import java.io.Serializable;

public class ForecastDailyPO implements Serializable {

    /**
     * Transient like the wind and local-code fields, so it must be set again after deserialization
     * if the day has to be tied to a location.
     */
    private transient String locationKey;
    private long epoch_time;
    private int day_weathercode;
    /**
     * Held separately from day_weathercode, and no setter keeps the two in step, so changing one
     * leaves the other as it was.
     */
    private transient int dayLocalWeatherCode;
    private  int night_weathercode;
    private transient int nightLocalWeatherCode;
    /**
     * Nothing keeps temp_min at or below temp_max: setting min 30 and max 25 returns exactly those
     * values.
     */
    private int temp_min;
    private int temp_max;

    /**
     * After a serialization round trip these six ints read 0, which cannot be told apart from a
     * real 0 degrees or 0 speed.
     */
    private transient int dayWindDegrees;
    private transient int nightWindDegrees;
    private transient int dayWindSpeed;
    private transient int dayWindPower;
    private transient  int nightWindSpeed;
    private transient int nightWindPower;

    /**
     * Stored as longs like epoch_time; the class never compares them, so a sunrise later than
     * sunset is accepted.
     */
    private long sunrise_time;
    private long sunset_time;


    public String getLocationKey() {
        return locationKey;
    }
    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }
    public long getEpoch_time() {
        return epoch_time;
    }
    public void setEpoch_time(long epoch_time) {
        this.epoch_time = epoch_time;
    }

    public int getDay_weathercode() {
        return day_weathercode;
    }
    public void setDay_weathercode(int day_weathercode) {
        this.day_weathercode = day_weathercode;
    }
    public int getDayLocalWeatherCode() {
        return dayLocalWeatherCode;
    }
    public void setDayLocalWeatherCode(int dayLocalWeatherCode) {
        this.dayLocalWeatherCode = dayLocalWeatherCode;
    }
    public int getNight_weathercode() {
        return night_weathercode;
    }
    public void setNight_weathercode(int night_weathercode) {
        this.night_weathercode = night_weathercode;
    }
    public int getNightLocalWeatherCode() {
        return nightLocalWeatherCode;
    }
    public void setNightLocalWeatherCode(int nightLocalWeatherCode) {
        this.nightLocalWeatherCode = nightLocalWeatherCode;
    }
    public int getTemp_min() {
        return temp_min;
    }
    public void setTemp_min(int temp_min) {
        this.temp_min = temp_min;
    }

    public int getTemp_max() {
        return temp_max;
    }
    public void setTemp_max(int temp_max) {
        this.temp_max = temp_max;
    }

    public int getDayWindDegrees() {
        return dayWindDegrees;
    }

    public void setDayWindDegrees(int dayWindDegrees) {
        this.dayWindDegrees = dayWindDegrees;
    }

    public int getNightWindDegrees() {
        return nightWindDegrees;
    }

    public void setNightWindDegrees(int nightWindDegrees) {
        this.nightWindDegrees = nightWindDegrees;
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


    public long getSunrise_time() {
        return sunrise_time;
    }

    public void setSunrise_time(long sunrise_time) {
        this.sunrise_time = sunrise_time;
    }

    public long getSunset_time() {
        return sunset_time;
    }

    public void setSunset_time(long sunset_time) {
        this.sunset_time = sunset_time;
    }


}
