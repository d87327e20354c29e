/*
 * One entry of the service's method list, pairing a method name with the path to call, its
 * parameter rules and how long its answers may be cached.
 */
package com.heytap.weather.vo;

import java.util.ArrayList;
import java.util.List;

/** A weather method as the service lists it: name, path, parameters, cache time in seconds. */
public class MethodUrlParamsVO {

    private String method;
    private String path;
    private List<ParamVO> paramVOS = new ArrayList<>();
    private Long cacheExpired;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<ParamVO> getParamVOS() {
        // A null list, as setParamVOS can leave, reads as a new empty list each time, so adding to
        // that returned list is not kept.
        return paramVOS == null ? new ArrayList<>() : paramVOS;
    }

    public void setParamVOS(List<ParamVO> paramVOS) {
        this.paramVOS = paramVOS;
    }

    /**
     * Null until set.
     */
    public Long getCacheExpired() {
        return cacheExpired;
    }

    public void setCacheExpired(Long cacheExpired) {
        this.cacheExpired = cacheExpired;
    }
}
