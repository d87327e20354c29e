package com.heytap.weather.vo;

import java.util.Map;

/** A call answered from the cache, reported to the service with the next request. */
public class LocalCallStatisticsVO {

    private String method;
    private Map<String, String> params;
    private long callTime;

    public LocalCallStatisticsVO(String method, Map<String, String> params, long callTime) {
        this.method = method;
        this.params = params;
        this.callTime = callTime;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public long getCallTime() {
        return callTime;
    }
}
