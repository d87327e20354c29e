package com.lanmenix.iot.common.model;

/**
 * The server's sport record under its older package; the same bean as model.sport.SportDetailBean.
 */
public class SportDetailBean extends com.lanmenix.iot.common.model.sport.SportDetailBean {
}
