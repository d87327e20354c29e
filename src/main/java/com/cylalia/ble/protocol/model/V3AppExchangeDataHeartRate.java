/*
 * Heart rate history block that holds a start time, a sample interval and a list of readings, all
 * printed by toString.
 */
package com.cylalia.ble.protocol.model;

import java.util.List;

public class V3AppExchangeDataHeartRate {
  public int hour;      // 开始时间小时
  public int minute;      // 开始时间分钟
  public int second;      // 开始时间秒
  public int heart_rate_history_len;      // 心率数据长度，单位：byte
  public int interval_second;      // 采样间隔，单位：秒
  /**
   * The list size is not tied to heart_rate_history_len by this class, and that field counts bytes
   * rather than entries.
   */
  public List<Integer> heart_rate_history;      // 心率列表

  @Override
  public String toString() {
    return "V3AppExchangeDataHeartRate{" +
            "hour=" + hour +
            ", minute=" + minute +
            ", second=" + second +
            ", heart_rate_history_len=" + heart_rate_history_len +
            ", interval_second=" + interval_second +
            ", heart_rate_history=" + heart_rate_history +
            '}';
  }
}
