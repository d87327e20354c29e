/*
 * Holds one heart-rate record as a Parceler-annotated Android data object: account id, timestamp,
 * a detail string, device id, an upload flag, the silentHeartRate value, five zone thresholds with
 * their minute totals, a type code, a start-time string and a merge flag. Callers fill it through
 * one of the two all-field constructors or through the no-argument constructor plus setters.
 * Nothing is computed, checked or derived here. Each getter returns its field as last set, and
 * toString prints every field for logging.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

/**
 * @function 实体类
 */
@Parcel
public class HealthHeartRateDomain implements IData {
    /**
     * 账户id
     */
    private String userId;
    /**
     * 所在时间日期，时间戳
     */
    private long date;
    /**
     * 详情数据
     */
    private String items;
    /**
     * 设备id
     */
    private String deviceId;
    /**
     * 记录是否需要上传至服务器，1需要0不需要
     */
    private int upload;

    /**
     * Has no getter or setter beyond the plain pair, and no meaning is attached to it in this
     * class; it defaults to 0 when left unset.
     */
    private int silentHeartRate;
    /**
     * The five thresholds are stored exactly as passed, and no order between them (such as warm-up
     * below fat-burn) is enforced.
     */
    private int warmUpThreshold;   //热身
    private int burnFatThreshold;  //燃脂
    private int aerobicThreshold;  //有氧
    private int anaerobicThreshold;  //无氧
    private int limitThreshold;   //极限
    /**
     * The accessors follow each field's own spelling, Mins or Minutes, so callers must match it
     * exactly: getWarmUpMins but getBurnFatMinutes.
     */
    private int warmUpMins;  //热身心率时长
    private int burnFatMinutes;  //燃脂心率时长
    private int aerobicMinutes;  //有氧心率时长
    private int anaerobicMins;  //无氧心率时长
    private int limitMinutes;  //极限心率时长
    /**
     * Set only by the 19-argument constructor or by setHeartType; the 18-argument constructor
     * leaves it at 0.
     */
    private int heartType;
    /**
     * A free-form string kept beside the numeric date; nothing in this class parses it or checks
     * that it agrees with date.
     */
    private String startTimeValue;
    private int isMergeData;  //0没有合并数据 1 合并数据

    /**
     * Builds a full record except heartType, which stays 0. Many adjacent parameters are ints, so
     * a swapped pair such as burnFatThreshold and aerobicThreshold still compiles and is stored
     * silently.
     */
    public HealthHeartRateDomain(String userId, long date, String items, String deviceId, int upload, int silentHeartRate,
                                 int warmUpThreshold, int burnFatThreshold, int aerobicThreshold, int anaerobicThreshold,
                                 int limitThreshold, int warmUpMins, int burnFatMinutes, int aerobicMinutes,
                                 int anaerobicMins, int limitMinutes, String startTimeValue,int isMergeData) {
        this.userId = userId;
        this.date = date;
        this.items = items;
        this.deviceId = deviceId;
        this.upload = upload;
        this.silentHeartRate = silentHeartRate;
        this.warmUpThreshold = warmUpThreshold;
        this.burnFatThreshold = burnFatThreshold;
        this.aerobicThreshold = aerobicThreshold;
        this.anaerobicThreshold = anaerobicThreshold;
        this.limitThreshold = limitThreshold;
        this.warmUpMins = warmUpMins;
        this.burnFatMinutes = burnFatMinutes;
        this.aerobicMinutes = aerobicMinutes;
        this.anaerobicMins = anaerobicMins;
        this.limitMinutes = limitMinutes;
        this.startTimeValue = startTimeValue;
        this.isMergeData = isMergeData;
    }

    /**
     * Leaves every field at its default, meaning null strings and zero numbers. Parceler's default
     * field mapping creates instances through a no-argument constructor.
     */
    public HealthHeartRateDomain() {
    }

    /**
     * Matches the 18-argument constructor plus heartType, which sits between limitMinutes and
     * startTimeValue. For example, passing 2 in that slot makes getHeartType() return 2.
     */
    public HealthHeartRateDomain(String userId, long date, String items, String deviceId, int upload,int silentHeartRate, int warmUpThreshold,
                                 int burnFatThreshold, int aerobicThreshold, int anaerobicThreshold, int limitThreshold,
                                 int warmUpMins, int burnFatMinutes, int aerobicMinutes, int anaerobicMins,
                                 int limitMinutes, int heartType, String startTimeValue,int isMergeData) {
        this.userId = userId;
        this.date = date;
        this.items = items;
        this.deviceId = deviceId;
        this.upload = upload;
        this.silentHeartRate = silentHeartRate;
        this.warmUpThreshold = warmUpThreshold;
        this.burnFatThreshold = burnFatThreshold;
        this.aerobicThreshold = aerobicThreshold;
        this.anaerobicThreshold = anaerobicThreshold;
        this.limitThreshold = limitThreshold;
        this.warmUpMins = warmUpMins;
        this.burnFatMinutes = burnFatMinutes;
        this.aerobicMinutes = aerobicMinutes;
        this.anaerobicMins = anaerobicMins;
        this.limitMinutes = limitMinutes;
        this.heartType = heartType;
        this.startTimeValue = startTimeValue;
        this.isMergeData = isMergeData;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The value is returned as stored; this class fixes no unit or time zone for the timestamp.
     */
    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getUpload() {
        return upload;
    }

    /**
     * Per the field's contract, 1 means the record still needs uploading and 0 means it does not,
     * yet any int is accepted.
     */
    public void setUpload(int upload) {
        this.upload = upload;
    }

    public int getSilentHeartRate() {
        return silentHeartRate;
    }

    public void setSilentHeartRate(int silentHeartRate) {
        this.silentHeartRate = silentHeartRate;
    }

    public int getWarmUpThreshold() {
        return warmUpThreshold;
    }

    public void setWarmUpThreshold(int warmUpThreshold) {
        this.warmUpThreshold = warmUpThreshold;
    }

    public int getBurnFatThreshold() {
        return burnFatThreshold;
    }

    public void setBurnFatThreshold(int burnFatThreshold) {
        this.burnFatThreshold = burnFatThreshold;
    }

    public int getAerobicThreshold() {
        return aerobicThreshold;
    }

    public void setAerobicThreshold(int aerobicThreshold) {
        this.aerobicThreshold = aerobicThreshold;
    }

    public int getAnaerobicThreshold() {
        return anaerobicThreshold;
    }

    public void setAnaerobicThreshold(int anaerobicThreshold) {
        this.anaerobicThreshold = anaerobicThreshold;
    }

    public int getLimitThreshold() {
        return limitThreshold;
    }

    public void setLimitThreshold(int limitThreshold) {
        this.limitThreshold = limitThreshold;
    }

    public int getWarmUpMins() {
        return warmUpMins;
    }

    public void setWarmUpMins(int warmUpMins) {
        this.warmUpMins = warmUpMins;
    }

    public int getBurnFatMinutes() {
        return burnFatMinutes;
    }

    public void setBurnFatMinutes(int burnFatMinutes) {
        this.burnFatMinutes = burnFatMinutes;
    }

    public int getAerobicMinutes() {
        return aerobicMinutes;
    }

    public void setAerobicMinutes(int aerobicMinutes) {
        this.aerobicMinutes = aerobicMinutes;
    }

    public int getAnaerobicMins() {
        return anaerobicMins;
    }

    public void setAnaerobicMins(int anaerobicMins) {
        this.anaerobicMins = anaerobicMins;
    }

    public int getLimitMinutes() {
        return limitMinutes;
    }

    public void setLimitMinutes(int limitMinutes) {
        this.limitMinutes = limitMinutes;
    }

    public String getStartTimeValue() {
        return startTimeValue;
    }

    public void setStartTimeValue(String startTimeValue) {
        this.startTimeValue = startTimeValue;
    }

    public int getHeartType() {
        return heartType;
    }

    public void setHeartType(int heartType) {
        this.heartType = heartType;
    }

    @Override
    public String toString() {
        // Concatenates all nineteen fields in declaration order, with heartType placed before
        // startTimeValue. Null strings print as the text null, and items is inserted whole,
        // however long it is.
        return "HealthHeartRateDomain{" +
                "userId='" + userId + '\'' +
                ", date=" + date +
                ", items='" + items + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", upload=" + upload +
                ", silentHeartRate=" + silentHeartRate +
                ", warmUpThreshold=" + warmUpThreshold +
                ", burnFatThreshold=" + burnFatThreshold +
                ", aerobicThreshold=" + aerobicThreshold +
                ", anaerobicThreshold=" + anaerobicThreshold +
                ", limitThreshold=" + limitThreshold +
                ", warmUpMins=" + warmUpMins +
                ", burnFatMinutes=" + burnFatMinutes +
                ", aerobicMinutes=" + aerobicMinutes +
                ", anaerobicMins=" + anaerobicMins +
                ", limitMinutes=" + limitMinutes +
                ", heartType=" + heartType +
                ", startTimeValue='" + startTimeValue +
                ", isMergeData='" + isMergeData +
                "'}";
    }

    /**
     * The accessor name keeps the field's is-prefix literally, giving getIsMergeData rather than a
     * boolean-style isMergeData().
     */
    public int getIsMergeData() {
        return isMergeData;
    }

    /**
     * Any int is stored; only 0 (not merged) and 1 (merged) carry meaning per the field's comment.
     */
    public void setIsMergeData(int isMergeData) {
        this.isMergeData = isMergeData;
    }
}
