/*
 * Serializable holder of a real-time speed, a signal flag, a distance and a type code, with no
 * toString.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

public class V3AppExchangeDataIngPara implements Serializable {
  private static final long serialVersionUID = 1L;
  public int realTimeSpeed;
  public int signalFlag;
  public int distance;
  public int type;  // 0:latitude  1:longitude  2:stride  3:cadence   4:isCanEndMotion  5、当前步频
}
