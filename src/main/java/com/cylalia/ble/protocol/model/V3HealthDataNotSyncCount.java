/*
 * Holds a total data size in bytes and separate record counts for activity, GPS, SpO2, swim,
 * pressure and heart rate data, all printed by toString.
 */
package com.cylalia.ble.protocol.model;

public class V3HealthDataNotSyncCount {
  /**
   * Measured in bytes, so it cannot be compared directly with the record counts below.
   */
  public int all_size;      // 流水线总数据量，单位为字节，是总数据的大小(包括数据头结构体和数据体)
  public int activity_count;      // 活动数据条数
  public int gps_count;      //gps数据条数
  public int spo2_count;      // 血氧数据条数
  public int swim_count;      // 游泳数据条数
  public int press_count;      // 压力数据条数
  public int heat_rate_count;      // 心率数据条数


  @Override
  public String toString() {
    return "V3HealthDataCount{" +
            "all_size=" + all_size +
            ", activity_count=" + activity_count +
            ", gps_count=" + gps_count +
            ", spo2_count=" + spo2_count +
            ", swim_count=" + swim_count +
            ", press_count=" + press_count +
            ", heat_rate_count=" + heat_rate_count +
            '}';
  }
}
