/*
 * Holds one hourly forecast entry: an epoch timestamp, a weather code, a local weather code and a
 * temperature, plus a location key, hour index, wind, humidity and precipitation fields declared
 * transient. Accessors read and write each field directly without validation, and primitive fields
 * read as 0 until set.
 */
package com.heytap.weather.vo.weather5;

public class ForecastHourlyPO {
    /**
     * locationKey
     */
    private transient String locationKey;
    /**
     * hourth
     */
    private transient int hourth;
    /**
     * timeStamp
     */
    private long epoch_time;
    /**
     * weatherCode
     */
    private int weather_code;
    /**
     * localWeatherCode
     */
    private int localWeatherCode;
    /**
     * temperature
     */
    private double temp;
    /**
     * windDegree
     */
    private transient int windDegrees;
    /**
     * windSpeed
     */
    private transient int windSpeed;
    /**
     * humidity
     */
    private transient int humidity;
    /**
     * pop
     */
    private transient int pcpratio;

    /**
     * locationKey, hourth, windDegrees, windSpeed, humidity and pcpratio are transient, so
     * serializers that honor the modifier leave them out and their values live only in this
     * in-memory object.
     */
    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public int getHourth() {
        return hourth;
    }

    public void setHourth(int hourth) {
        this.hourth = hourth;
    }

    public long getEpoch_time() {
        return epoch_time;
    }

    public void setEpoch_time(long epoch_time) {
        this.epoch_time = epoch_time;
    }

    public int getWeather_code() {
        return weather_code;
    }

    public void setWeather_code(int weather_code) {
        this.weather_code = weather_code;
    }

    /**
     * weather_code and localWeatherCode are two independent ints kept side by side; setting one
     * never changes the other.
     */
    public int getLocalWeatherCode() {
        return localWeatherCode;
    }

    public void setLocalWeatherCode(int localWeatherCode) {
        this.localWeatherCode = localWeatherCode;
    }

    public double getTemp() {
        return temp;
    }

    /**
     * temp is a double while the other measurements here are ints, so fractional temperatures keep
     * their decimals.
     */
    public void setTemp(double temp) {
        this.temp = temp;
    }

    public int getWindDegrees() {
        return windDegrees;
    }

    public void setWindDegrees(int windDegrees) {
        this.windDegrees = windDegrees;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getHumidity() {
        return humidity;
    }

    public void setHumidity(int humidity) {
        this.humidity = humidity;
    }

    public int getPcpratio() {
        return pcpratio;
    }

    public void setPcpratio(int pcpratio) {
        this.pcpratio = pcpratio;
    }
}
