package com.lanmenix.iot.common.model.health;

import com.lanmenix.iot.common.model.HealthHeartRateItemBean;

/**
 * One heart-rate reading of a day's detail: the same reading as HealthHeartRateItemBean.
 */
public class HeartRateDetailItemBean extends HealthHeartRateItemBean {
}
