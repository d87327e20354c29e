package com.lanmenix.iot.common.model;

/**
 * The sport setting under its older package; the same bean as model.sport.SportSettingBean.
 */
public class SportSettingBean extends com.lanmenix.iot.common.model.sport.SportSettingBean {
}
