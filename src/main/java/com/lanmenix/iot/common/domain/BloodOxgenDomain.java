/*
 * Holds one blood-oxygen summary record: a date, the owning user and device, maximum, minimum and
 * average blood-oxygen and heart-rate values, an upload flag, the sampled items kept as a single
 * string, and a merge flag. BloodOxgenDomainDao stores these records in a table and rebuilds them
 * with the twelve-argument constructor. The generated Parcelable wrapper instead uses the
 * no-argument constructor and then reads and writes the private fields directly by name.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

/**
 * 血氧表
 */
@Parcel
public class BloodOxgenDomain implements IData, Cloneable {
  public static final long serialVersionUID = 0L;
  /**
   * 日期
   */
  private long date;

  /**
   * 所属账号
   */
  private String userId;
  /**
   * 设备ID
   */
  private String deviceId;
  /**
   * 最大血氧
   */
  private int maxBloodOxgen;
  /**
   * 最小血氧
   */
  private int minBloodOxgen;
  /**
   * 平均血氧
   */
  private int avgBloodOxgen;
  /**
   * 最大心率
   */
  private int maxHr;
  /**
   * 最小心率
   */
  private int minHr;
  /**
   * 平均心率
   */
  private int avgHr;
  /**
   * 是否上传成功
   */
  private int upload;
  /**
   * 采样值
   */
  private String items;

  /**
   * 是否是合并数据
   */
  private int isMergeData;

  /**
   * super.clone copies every field into a new object, and the copy shares the same String
   * references, which are immutable. If cloning throws, the method returns this same object, so in
   * that case the caller gets no separate instance.
   */
  @Override
  public BloodOxgenDomain clone() {
    BloodOxgenDomain clone = null;
    try {
      clone = (BloodOxgenDomain) super.clone();
    } catch (Exception e) {
      clone = this;
    }
    return clone;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public int getMaxBloodOxgen() {
    return maxBloodOxgen;
  }

  public void setMaxBloodOxgen(int maxBloodOxgen) {
    this.maxBloodOxgen = maxBloodOxgen;
  }

  public int getMinBloodOxgen() {
    return minBloodOxgen;
  }

  public void setMinBloodOxgen(int minBloodOxgen) {
    this.minBloodOxgen = minBloodOxgen;
  }

  public int getAvgBloodOxgen() {
    return avgBloodOxgen;
  }

  public void setAvgBloodOxgen(int avgBloodOxgen) {
    this.avgBloodOxgen = avgBloodOxgen;
  }

  public int getMaxHr() {
    return maxHr;
  }

  public void setMaxHr(int maxHr) {
    this.maxHr = maxHr;
  }

  public int getMinHr() {
    return minHr;
  }

  public void setMinHr(int minHr) {
    this.minHr = minHr;
  }

  public int getAvgHr() {
    return avgHr;
  }

  public void setAvgHr(int avgHr) {
    this.avgHr = avgHr;
  }

  public int getUpload() {
    return upload;
  }

  public void setUpload(int upload) {
    this.upload = upload;
  }

  public String getItems() {
    return items;
  }

  public void setItems(String items) {
    this.items = items;
  }

  public long getDate() {
    return date;
  }

  public void setDate(long date) {
    this.date = date;
  }
  /**
   * The argument order follows the table's column order, which BloodOxgenDomainDao.readEntity
   * relies on when it passes cursor values by position.
   */
  public BloodOxgenDomain(long date, String userId, String deviceId,
          int maxBloodOxgen, int minBloodOxgen, int avgBloodOxgen, int maxHr,
          int minHr, int avgHr, int upload, String items, int isMergeData) {
      this.date = date;
      this.userId = userId;
      this.deviceId = deviceId;
      this.maxBloodOxgen = maxBloodOxgen;
      this.minBloodOxgen = minBloodOxgen;
      this.avgBloodOxgen = avgBloodOxgen;
      this.maxHr = maxHr;
      this.minHr = minHr;
      this.avgHr = avgHr;
      this.upload = upload;
      this.items = items;
      this.isMergeData = isMergeData;
  }
  /**
   * Used by the Parcelable wrapper, which creates an empty instance and then sets each field by
   * reflection.
   */
  public BloodOxgenDomain() {
  }

  @Override
  public String toString() {
    return "BloodOxgenDomain{" +
        "date=" + date +
        ", userId='" + userId + '\'' +
        ", deviceId='" + deviceId + '\'' +
        ", maxBloodOxgen=" + maxBloodOxgen +
        ", minBloodOxgen=" + minBloodOxgen +
        ", avgBloodOxgen=" + avgBloodOxgen +
        ", maxHr=" + maxHr +
        ", minHr=" + minHr +
        ", avgHr=" + avgHr +
        ", upload=" + upload +
        ", items='" + items +
        ", isMergeData='" + isMergeData +
        "'}";
  }
  /**
   * The merge flag is a plain int rather than a boolean, and both the DAO and the parcel wrapper
   * carry it as an integer.
   */
  public int getIsMergeData() {
    return this.isMergeData;
  }
  public void setIsMergeData(int isMergeData) {
    this.isMergeData = isMergeData;
  }
}
