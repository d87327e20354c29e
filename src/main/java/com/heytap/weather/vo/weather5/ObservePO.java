/*
 * Holds one observation snapshot: temperature, wind, humidity, UV, feels-like temperature,
 * pressure, visibility, an expiry time and a link string, plus location key, local weather code
 * and time fields declared transient. Accessors read and write fields directly without checks. The
 * expire_time and ad_link fields are declared after the methods, which Java allows, so the class's
 * state is split across the file.
 */
package com.heytap.weather.vo.weather5;

public class ObservePO {
    /**
     * 温度
     */
    private double temp;
    /**
     * 风速
     */
    private int windSpeed;
    /**
     * 天气类型
     */
    private transient String localWeatherCode;
    /**
     * 天气类型
     */
    private int weather_code;


    /**
     * 风向
     */
    private int wind_degree;
    /**
     * 风力等级
     */
    private int wind_power;

    /**
     * locationKey
     */
    private transient String locationKey;

    /**
     * 湿度
     */
    private double humidity;

    /**
     * time has no descriptive comment and, like locationKey and localWeatherCode, is transient, so
     * serializers that honor the modifier skip it.
     */
    private transient long time;

    /**
     * 紫外线
     */
    private int uv_index;

    /**
     * 体感
     */
    private double body_temp;

    /**
     * 气压
     */
    private double pressure;

    /**
     * 能见度
     */
    private int visibility;

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    /**
     * Getter method for property<tt>temp</tt>.
     *
     * @return property value of temp
     */
    public double getTemp() {
        return temp;
    }

    /**
     * Setter method for property<tt>temp</tt>.
     *
     * @param temp value to be assigned to property temp
     */
    public void setTemp(double temp) {
        this.temp = temp;
    }

    /**
     * weather_code is an int and the transient localWeatherCode a String; both carry the same
     * description, yet they are stored separately and setting one leaves the other unchanged.
     */
    public int getWeather_code() {
        return weather_code;
    }

    public void setWeather_code(int weather_code) {
        this.weather_code = weather_code;
    }

    public String getLocalWeatherCode() {
        return localWeatherCode;
    }

    public void setLocalWeatherCode(String localWeatherCode) {
        this.localWeatherCode = localWeatherCode;
    }

    public int getWind_degree() {
        return wind_degree;
    }

    public void setWind_degree(int wind_degree) {
        this.wind_degree = wind_degree;
    }

    /**
     * windSpeed is camelCase while wind_degree and wind_power use underscores, so any name-based
     * mapping sees these spellings exactly as written.
     */
    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getWind_power() {
        return wind_power;
    }

    public void setWind_power(int wind_power) {
        this.wind_power = wind_power;
    }

    /**
     * humidity is a double here, unlike the int humidity in ForecastHourlyPO, so values copied
     * between the two need a conversion.
     */
    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getUv_index() {
        return uv_index;
    }

    public void setUv_index(int uv_index) {
        this.uv_index = uv_index;
    }

    public double getBody_temp() {
        return body_temp;
    }

    public void setBody_temp(double body_temp) {
        this.body_temp = body_temp;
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

    /**
     * 
     * <p>
     *     过期时间
     * </p>
     * 
     */
    private long expire_time;

    /**
     * expire_time defaults to 0 until set; the setter accepts any long, including negative values,
     * without checks.
     */
    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    /**
     * Getter method for property<tt>ad_link</tt>.
     *
     * @return property value of ad_link
     */
    public String getAd_link() {
        // Returns null until setAd_link is called; the field it reads is declared below this
        // accessor.
        return ad_link;
    }

    /**
     * Setter method for property<tt>ad_link</tt>.
     *
     * @param ad_link value to be assigned to property ad_link
     */
    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    /**
     * 
     * <p>
     *     实况底部广告链接
     * </p>
     * 
     */
    private String ad_link;

}
