/*
 * Holds one sport-history record: a user id, a record date string, a device id and five long
 * totals, with plain getters and setters and no validation. The @Parcel annotation lets the
 * companion Parcelable wrapper copy the fields by name, and SportHistoryDomainDao maps the same
 * fields to table columns and builds instances through the eight-argument constructor. With the
 * no-argument constructor the strings start as null and the longs as 0.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

/**
 * 运动历史
 */
@Parcel
public class SportHistoryDomain implements IData {

    private String userId;
    private String date; // 记录日期
    private String deviceId; // 设备ID
    private long totalCalories;    // 总卡路里
    private long totalExerTime;    // 总运动时间
    private long totalExerCount;    // 总运动次数
    /**
     * No unit or range is enforced; stored in the column of the same name.
     */
    private long exceCountForWeek;
    /**
     * The Parcelable wrapper reads and writes this field by the literal name "totolDistance", and
     * the DAO maps it to the column "totalDistance", so renaming it means changing both.
     */
    private long totolDistance;    // 总距离

    /**
     * SportHistoryDomainDao.readEntity passes arguments in exactly this order; the five longs sit
     * side by side, so swapping two of them still compiles but stores values in the wrong fields.
     */
    public SportHistoryDomain(String userId, String date, String deviceId, long totalCalories, long totalExerTime, long totalExerCount, long exceCountForWeek, long totolDistance) {
        this.userId = userId;
        this.date = date;
        this.deviceId = deviceId;
        this.totalCalories = totalCalories;
        this.totalExerTime = totalExerTime;
        this.totalExerCount = totalExerCount;
        this.exceCountForWeek = exceCountForWeek;
        this.totolDistance = totolDistance;
    }

    /**
     * Needed by the Parcelable wrapper's read, which creates an empty instance and then sets each
     * field by name.
     */
    public SportHistoryDomain() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(long totalCalories) {
        this.totalCalories = totalCalories;
    }

    public long getTotalExerTime() {
        return totalExerTime;
    }

    public void setTotalExerTime(long totalExerTime) {
        this.totalExerTime = totalExerTime;
    }

    public long getTotalExerCount() {
        return totalExerCount;
    }

    public void setTotalExerCount(long totalExerCount) {
        this.totalExerCount = totalExerCount;
    }

    public long getExceCountForWeek() {
        return exceCountForWeek;
    }

    public void setExceCountForWeek(long exceCountForWeek) {
        this.exceCountForWeek = exceCountForWeek;
    }

    public long getTotolDistance() {
        return totolDistance;
    }

    public void setTotolDistance(long totolDistance) {
        this.totolDistance = totolDistance;
    }

    @Override
    public String toString() {
        return "SportHistoryDomain{" +
                "userId='" + userId + '\'' +
                ", date='" + date + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", totalCalories=" + totalCalories +
                ", totalExerTime=" + totalExerTime +
                ", totalExerCount=" + totalExerCount +
                ", exceCountForWeek=" + exceCountForWeek +
                ", totolDistance=" + totolDistance +
                '}';
    }
}
