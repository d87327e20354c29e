/*
 * Holds two SPO2 options, open and wear, as nullable Integers that are stored and returned
 * unchanged, with null meaning the option was never set.
 */
package com.lanmenix.iot.common.model.settings;

import java.io.Serializable;

public class SPO2Bean implements Serializable {

  private Integer open;
  private Integer wear;

  public void setOpen(Integer open) {
    this.open = open;
  }

  public Integer getOpen() {
    return open;
  }

  public void setWear(Integer wear) {
    this.wear = wear;
  }

  public Integer getWear() {
    return wear;
  }

  @Override
  public String toString() {
    return "SPO2Bean{" +
            "open=" + open +
            ", wear=" + wear +
            '}';
  }
}
