/*
 * Holds one record of maximum, minimum and average stress index and heart rate for a user and
 * device, together with an upload flag, an items string and isMergeData. StressIndexDomainDao
 * stores it in table t_stress_index through the getters, setters and twelve-argument constructor.
 * StressIndexDomain$$Parcelable copies its private fields by name through reflection, so a field
 * rename must also be made there.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

/**
 * 压力指数存储
 */
@Parcel
public class StressIndexDomain implements IData, Cloneable {

    public static final long serialVersionUID = 0L;

    /**
     * 日期 时间戳-整天
     */
    private long date;

    /**
     * 用户id
     */
    private String userId;
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 最大压力指数
     */
    private int maxStressIndex;
    /**
     * 最小压力指数
     */
    private int minStressIndex;
    /**
     * 平均压力指数
     */
    private int avgStressIndex;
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
     * 是否上传了 1是0否
     */
    private int upload;

    /**
     * 此数据对象中的相关配置
     */
    private String items;
    /**
     * isMergeData has no description here; it is stored in column is_marge_data and parcelled like
     * the other int fields.
     */
    private int isMergeData;

    @Override
    public StressIndexDomain clone() {
        StressIndexDomain copy = null;
        try {
            // super.clone makes a shallow field copy, so the copy shares the same String instances
            // as the original.
            copy = (StressIndexDomain) super.clone();
        } catch (Exception e) {
            // If cloning throws, the original itself is returned, so changes made to the supposed
            // copy would then alter this object.
            copy = this;
        }
        return copy;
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

    public int getMaxStressIndex() {
        return maxStressIndex;
    }

    public void setMaxStressIndex(int maxStressIndex) {
        this.maxStressIndex = maxStressIndex;
    }

    public int getMinStressIndex() {
        return minStressIndex;
    }

    public void setMinStressIndex(int minStressIndex) {
        this.minStressIndex = minStressIndex;
    }

    public int getAvgStressIndex() {
        return avgStressIndex;
    }

    public void setAvgStressIndex(int avgStressIndex) {
        this.avgStressIndex = avgStressIndex;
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
     * Parameter order matches the column order of t_stress_index, which
     * StressIndexDomainDao.readEntity relies on when it passes cursor values positionally.
     * Reordering parameters of the same type would silently swap fields.
     */
    public StressIndexDomain(long date, String userId, String deviceId, int maxStressIndex, int minStressIndex, int
            avgStressIndex, int maxHr, int minHr, int avgHr, int upload, String items, int isMergeData) {
        this.date = date;
        this.userId = userId;
        this.deviceId = deviceId;
        this.maxStressIndex = maxStressIndex;
        this.minStressIndex = minStressIndex;
        this.avgStressIndex = avgStressIndex;
        this.maxHr = maxHr;
        this.minHr = minHr;
        this.avgHr = avgHr;
        this.upload = upload;
        this.items = items;
        this.isMergeData = isMergeData;
    }

    /**
     * Needed by StressIndexDomain$$Parcelable.read, which creates an empty instance and then sets
     * each field.
     */
    public StressIndexDomain() {

    }

    @Override
    public String toString() {
        return "StressIndexDomain{" +
                "date=" + date +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", maxStressIndex=" + maxStressIndex +
                ", minStressIndex=" + minStressIndex +
                ", avgStressIndex=" + avgStressIndex +
                ", maxHr=" + maxHr +
                ", minHr=" + minHr +
                ", avgHr=" + avgHr +
                ", upload=" + upload +
                ", items='" + items +
                ", isMergeData='" + isMergeData + '\'' +
                '}';
    }

    public int getIsMergeData() {
        return isMergeData;
    }

    public void setIsMergeData(int isMergeData) {
        this.isMergeData = isMergeData;
    }
}
