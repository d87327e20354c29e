/*
 * Stores heart-rate settings (frequency, max, min) while translating an off value both ways. Each
 * setter swaps a value equal to HeartCheckBean.OFF for COMMON_OFF before storing it, and each
 * getter swaps a stored COMMON_OFF back.
 */
package com.lanmenix.iot.common.model.settings;

import com.lanmenix.iot.common.model.HeartCheckBean;

import java.io.Serializable;

public class HeartRateSettingsBean implements Serializable {

  /**
   * Public static and not final, so assigning to it changes the mapping for every instance at
   * once.
   */
  public static int COMMON_OFF = 0;

  private Integer frequency;
  private Integer max;
  private Integer min;

  public void setFrequency(Integer frequency) {
    this.frequency = catchTargetValue(frequency);
  }

  /**
   * off 在公共api中的值为0
   */
  private Integer catchTargetValue(Integer frequency) {
    return frequency == HeartCheckBean.OFF ? COMMON_OFF : frequency;
  }

  /**
   * off 表示公共api值为0，
   */
  private Integer reGetTargetValue(Integer reFrequency) {
    // A getter called before its setter returns null. A stored 0 reads back as HeartCheckBean.OFF.
    if (reFrequency == null) {
      return null;
    }
    return reFrequency == COMMON_OFF ? HeartCheckBean.OFF : reFrequency;
  }

  public void setMax(Integer max) {
    this.max = catchTargetValue(max);
  }

  /**
   * For example, setMin(HeartCheckBean.OFF) stores 0 and getMin() returns HeartCheckBean.OFF,
   * while setMin(0) also reads back as HeartCheckBean.OFF.
   */
  public void setMin(Integer min) {
    this.min = catchTargetValue(min);
  }


  public Integer getMax() {
    return reGetTargetValue(max);
  }

  public Integer getFrequency() {
    return reGetTargetValue(frequency);
  }

  public Integer getMin() {
    return reGetTargetValue(min);
  }

  /**
   * Prints the stored values, so an off setting appears as COMMON_OFF and not as
   * HeartCheckBean.OFF.
   */
  @Override
  public String toString() {
    return "HeartRateBean{" +
            "frequency=" + frequency +
            ", max=" + max +
            ", min=" + min +
            '}';
  }
}
