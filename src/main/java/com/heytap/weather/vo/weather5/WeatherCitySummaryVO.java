package com.heytap.weather.vo.weather5;

import java.io.Serializable;

/**
 * 完整数据报文
 *<p>
 *     将所有Summary对应的实体对象组合到一个对象中
 *</p>

 */
public class WeatherCitySummaryVO implements Serializable {

    /**
     * The class is Serializable, but it has no explicit serialVersionUID. The default ID is
     * computed from the class shape, so adding or changing members makes older serialized forms
     * fail to deserialize.
     */
    private WeatherSummaryVO weatherSummaryVO;

    public String getBottomUrl() {
        return bottomUrl;
    }

    public void setBottomUrl(String bottomUrl) {
        this.bottomUrl = bottomUrl;
    }

    private String bottomUrl;
    private CityVO cityVO;
    private String version;


    /**
     * Getter method for property <tt>weatherSummaryVO</tt>.
     * @return property value of weatherSummaryVO
     */
    public WeatherSummaryVO getWeatherSummaryVO() {
        return weatherSummaryVO;
    }

    /**
     * Setter method for property <tt>weatherSummaryVO</tt>.
     *
     * @param weatherSummaryVO value to be assigned to property
     *            weatherSummaryVO
     */
    public void setWeatherSummaryVO(WeatherSummaryVO weatherSummaryVO) {
        this.weatherSummaryVO = weatherSummaryVO;
    }

    /**
     * Getter method for property <tt>cityVO</tt>.
     * @return property value of cityVO
     */
    public CityVO getCityVO() {
        return cityVO;
    }

    /**
     * Setter method for property <tt>cityVO</tt>.
     *
     * @param cityVO value to be assigned to property cityVO
     */
    public void setCityVO(CityVO cityVO) {
        this.cityVO = cityVO;
    }

    /**
     * Getter method for property <tt>version</tt>.
     * @return property value of version 总数据报文版本号
     */
    public String getVersion() {
        return version;
    }

    /**
     * Setter method for property <tt>version</tt>.
     *
     * @param version value to be assigned to property version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * weatherSummaryVO, cityVO and version may each be null; a null field prints as "null".
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WeatherSummaryVO{");
        sb.append("weatherSummaryVO=").append(weatherSummaryVO);
        sb.append(", cityVO=").append(cityVO);
        sb.append(", version=").append(version);
        sb.append('}');
        return sb.toString();
    }
}
