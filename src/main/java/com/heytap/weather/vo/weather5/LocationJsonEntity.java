/*
 * Holds a location lookup result as collections of CityInfo and IDPosition, an expiry epoch and a
 * retry flag, with plain accessors and no checks.
 */
package com.heytap.weather.vo.weather5;

import java.util.Collection;

/**
 * 定位接口返回json的实体类
 */
public class LocationJsonEntity {
    private Collection<CityInfo> cities;
    private Collection<IDPosition> ips;
    private long epochExpireTime;
    private boolean isNeedRetryRequest;

    public Collection<CityInfo> getCities() {
        return cities;
    }

    public void setCities(Collection<CityInfo> cities) {
        this.cities = cities;
    }

    public Collection<IDPosition> getIps() {
        return ips;
    }

    public void setIps(Collection<IDPosition> ips) {
        this.ips = ips;
    }

    public long getEpochExpireTime() {
        return epochExpireTime;
    }

    public void setEpochExpireTime(long epochExpireTime) {
        this.epochExpireTime = epochExpireTime;
    }

    public boolean isNeedRetryRequest() {
        return isNeedRetryRequest;
    }

    /**
     * The flag defaults to false; because the getter is named isNeedRetryRequest and the setter
     * setNeedRetryRequest, JavaBeans-style tools see a property called needRetryRequest.
     */
    public void setNeedRetryRequest(boolean needRetryRequest) {
        isNeedRetryRequest = needRetryRequest;
    }
}
