package com.lanmenix.iot.common.model;

/**
 * The sport record under its older package; the same bean as model.sport.SportBean.
 */
public class SportBean extends com.lanmenix.iot.common.model.sport.SportBean {
}
