/*
 * Wraps the method list; a null list reads back as a new empty list, and changes to that empty
 * list are not stored.
 */
package com.heytap.weather.vo;

import java.util.ArrayList;
import java.util.List;

/** The list of methods the weather service offers. */
public class MethodVO {

    private List<MethodUrlParamsVO> methodUrlParamsVOS = new ArrayList<>();

    public List<MethodUrlParamsVO> getMethodUrlParamsVOS() {
        return methodUrlParamsVOS == null ? new ArrayList<>() : methodUrlParamsVOS;
    }

    public void setMethodUrlParamsVOS(List<MethodUrlParamsVO> methodUrlParamsVOS) {
        this.methodUrlParamsVOS = methodUrlParamsVOS;
    }
}
