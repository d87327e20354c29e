/*
 * A serializable bean for one air-quality reading. Every field is a primitive, so a value the
 * service leaves out reads as 0 and cannot be told apart from a real zero.
 */
package com.heytap.weather.vo.weather5;

import java.io.Serializable;

/** Air quality: the index and the pollutant readings, with when they were forecast and expire. */
public class AirqualityVO implements Serializable {

    /**
     * These two longs carry no unit in this class, so compare them only with values of the same
     * kind from the service.
     */
    private long expireTime;
    private long forecastTime;
    /**
     * The overall index and each pollutant reading are stored as int, so a value with a fractional
     * part cannot be kept here.
     */
    private int index;
    private int pm25;
    private int pm10;
    private int o3;
    private int co;
    private int no;
    private int no2;
    private int so;
    /**
     * Like the other readings, it has no range check: whatever int is set comes back unchanged.
     */
    private int lead;

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getForecastTime() {
        return forecastTime;
    }

    public void setForecastTime(long forecastTime) {
        this.forecastTime = forecastTime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPm25() {
        return pm25;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public int getPm10() {
        return pm10;
    }

    public void setPm10(int pm10) {
        this.pm10 = pm10;
    }

    public int getO3() {
        return o3;
    }

    public void setO3(int o3) {
        this.o3 = o3;
    }

    public int getCo() {
        return co;
    }

    public void setCo(int co) {
        this.co = co;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getNo2() {
        return no2;
    }

    public void setNo2(int no2) {
        this.no2 = no2;
    }

    public int getSo() {
        return so;
    }

    public void setSo(int so) {
        this.so = so;
    }

    public int getLead() {
        return lead;
    }

    public void setLead(int lead) {
        this.lead = lead;
    }
}
