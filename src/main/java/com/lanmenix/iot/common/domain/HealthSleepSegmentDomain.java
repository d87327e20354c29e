/*
 * Holds one sleep segment record as plain fields: identity strings, a long date, a segment number,
 * start and end times, minute totals per sleep stage, counts, ratios, a quality value and a merge
 * flag. Values are stored as given, with no checks and no derived fields.
 * HealthSleepSegmentDomain$$Parcelable reads and writes each private field by name, so the field
 * names and the no-argument constructor must stay as they are for parcelling to work.
 */
package com.lanmenix.iot.common.domain;

import org.parceler.Parcel;

/**
 * 睡眠分段实体类
 * */
@Parcel
public class HealthSleepSegmentDomain {

    /**
     * The five String fields may hold null; Parcel writeString and readString carry null through
     * unchanged.
     */
    private String userId;
    /**
     * Held as a long and parcelled with writeLong, so the full 64-bit value survives; nothing here
     * fixes its unit.
     */
    private long date;
    private int segment;
    private String items;
    private String deviceId;        // 设备id

    /**
     * End hour and minute are kept apart from the sleepEndTime string, and nothing here keeps the
     * two forms in agreement.
     */
    private int sleepEndedTimeH;        // 睡眠结束的时间（时）
    private int sleepEndedTimeM;        // 睡眠结束的时间（分）
    private String sleepStartTime;    // 夜间睡眠开始时间
    private String sleepEndTime;    // 夜间睡眠结束时间
    /**
     * totalMinutes and sleepMinutes are independent values; no rule here ties either one to the
     * sum of the stage minutes below.
     */
    private int totalMinutes;           //睡眠总时长
    private int sleepMinutes;    // 夜间睡眠时长
    private int lightSleepMinutes;     //浅睡时长
    private int deepSleepMinutes;       //深睡时长
    private int awakeSleepMinutes;          //常醒时长
    private int eyeSleepMinutes;        // 快速眼动时长
    private int lightSleepCount;        // 浅睡次数
    private int deepSleepCount;     // 深睡次数
    private int awakeCount;             // 惊醒次数
    /**
     * The ratio ints are stored as supplied; no code here checks that they add up to a fixed total
     * or stay within a range.
     */
    private int awakeRatio;             // 惊醒占比
    private int lightlyRatio;               // 浅睡占比
    private int deeplyRatio;             // 深睡占比
    private int eyeMovementRatio;               // 快速眼动的占比
    private int sleepQuality;               // 睡眠的质量
    /**
     * An int rather than a boolean, so any value is accepted, and parcelling copies it unchanged.
     */
    private int isMergeData;                // 是否是合并过的数据

    /**
     * Required by the Parcelable read path, which builds an empty instance and then fills every
     * field by reflection.
     */
    public HealthSleepSegmentDomain() {
    }

    /**
     * Parameter order differs from field order: for example, sleepMinutes comes before
     * totalMinutes, and sleepEndTime follows sleepStartTime. Positional calls should be checked
     * against this list, because swapped ints compile without error.
     */
    public HealthSleepSegmentDomain(String userId, long date, int segment, String items, String deviceId,
                                    int sleepEndedTimeH, int sleepEndedTimeM, String sleepStartTime,
                                    String sleepEndTime, int sleepMinutes, int totalMinutes, int lightSleepMinutes, int deepSleepMinutes,
                                    int awakeSleepMinutes, int eyeSleepMinutes, int lightSleepCount, int deepSleepCount, int awakeCount,
                                    int awakeRatio, int lightlyRatio, int deeplyRatio, int eyeMovementRatio, int sleepQuality, int isMergeData) {
        this.userId = userId;
        this.date = date;
        this.segment = segment;
        this.items = items;
        this.deviceId = deviceId;

        this.sleepEndedTimeH = sleepEndedTimeH;
        this.sleepEndedTimeM = sleepEndedTimeM;
        this.sleepStartTime = sleepStartTime;
        this.sleepEndTime = sleepEndTime;
        this.sleepMinutes = sleepMinutes;
        this.totalMinutes = totalMinutes;
        this.lightSleepMinutes = lightSleepMinutes;
        this.deepSleepMinutes = deepSleepMinutes;
        this.awakeSleepMinutes = awakeSleepMinutes;
        this.eyeSleepMinutes = eyeSleepMinutes;
        this.lightSleepCount = lightSleepCount;
        this.deepSleepCount = deepSleepCount;
        this.awakeCount = awakeCount;
        this.awakeRatio = awakeRatio;
        this.lightlyRatio = lightlyRatio;
        this.deeplyRatio = deeplyRatio;
        this.eyeMovementRatio = eyeMovementRatio;
        this.sleepQuality = sleepQuality;
        this.isMergeData = isMergeData;

    }

    public int getIsMergeData() {
        return isMergeData;
    }

    public void setIsMergeData(int isMergeData) {
        this.isMergeData = isMergeData;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getSegment() {
        return segment;
    }

    public void setSegment(int segment) {
        this.segment = segment;
    }

    /**
     * Returned exactly as stored; no parsing of the string happens in this class.
     */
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

    public int getSleepEndedTimeH() {
        return sleepEndedTimeH;
    }

    public void setSleepEndedTimeH(int sleepEndedTimeH) {
        this.sleepEndedTimeH = sleepEndedTimeH;
    }

    public int getSleepEndedTimeM() {
        return sleepEndedTimeM;
    }

    public void setSleepEndedTimeM(int sleepEndedTimeM) {
        this.sleepEndedTimeM = sleepEndedTimeM;
    }

    public int getTotalMinutes() {
        return totalMinutes;
    }

    public void setTotalMinutes(int totalMinutes) {
        this.totalMinutes = totalMinutes;
    }

    public int getLightSleepMinutes() {
        return lightSleepMinutes;
    }

    public void setLightSleepMinutes(int lightSleepMinutes) {
        this.lightSleepMinutes = lightSleepMinutes;
    }

    public int getDeepSleepMinutes() {
        return deepSleepMinutes;
    }

    public void setDeepSleepMinutes(int deepSleepMinutes) {
        this.deepSleepMinutes = deepSleepMinutes;
    }

    public int getAwakeSleepMinutes() {
        return awakeSleepMinutes;
    }

    public void setAwakeSleepMinutes(int awakeSleepMinutes) {
        this.awakeSleepMinutes = awakeSleepMinutes;
    }

    public int getEyeSleepMinutes() {
        return eyeSleepMinutes;
    }

    public void setEyeSleepMinutes(int eyeSleepMinutes) {
        this.eyeSleepMinutes = eyeSleepMinutes;
    }

    public int getLightSleepCount() {
        return lightSleepCount;
    }

    public void setLightSleepCount(int lightSleepCount) {
        this.lightSleepCount = lightSleepCount;
    }

    public int getDeepSleepCount() {
        return deepSleepCount;
    }

    public void setDeepSleepCount(int deepSleepCount) {
        this.deepSleepCount = deepSleepCount;
    }

    /**
     * Counts and minutes have no lower bound here; negative values are stored and parcelled like
     * any other int.
     */
    public int getAwakeCount() {
        return awakeCount;
    }

    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }

    public int getAwakeRatio() {
        return awakeRatio;
    }

    public void setAwakeRatio(int awakeRatio) {
        this.awakeRatio = awakeRatio;
    }

    public int getLightlyRatio() {
        return lightlyRatio;
    }

    public void setLightlyRatio(int lightlyRatio) {
        this.lightlyRatio = lightlyRatio;
    }

    public int getDeeplyRatio() {
        return deeplyRatio;
    }

    public void setDeeplyRatio(int deeplyRatio) {
        this.deeplyRatio = deeplyRatio;
    }

    public int getEyeMovementRatio() {
        return eyeMovementRatio;
    }

    public void setEyeMovementRatio(int eyeMovementRatio) {
        this.eyeMovementRatio = eyeMovementRatio;
    }

    public int getSleepQuality() {
        return sleepQuality;
    }

    public void setSleepQuality(int sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    /**
     * Builds a one-line dump of the record with string values in single quotes, so a null string
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "HealthSleepSegmentDomain{" +
                "userId='" + userId + '\'' +
                ", date=" + date +
                ", segment=" + segment +
                ", items='" + items + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", sleepEndedTimeH=" + sleepEndedTimeH +
                ", sleepEndedTimeM=" + sleepEndedTimeM +
                ", sleepStartTime='" + sleepStartTime + '\'' +
                ", sleepEndTime='" + sleepEndTime + '\'' +
                ", totalMinutes=" + totalMinutes +
                ", lightSleepMinutes=" + lightSleepMinutes +
                ", deepSleepMinutes=" + deepSleepMinutes +
                ", awakeSleepMinutes=" + awakeSleepMinutes +
                ", eyeSleepMinutes=" + eyeSleepMinutes +
                ", lightSleepCount=" + lightSleepCount +
                ", deepSleepCount=" + deepSleepCount +
                ", awakeCount=" + awakeCount +
                ", awakeRatio=" + awakeRatio +
                ", lightlyRatio=" + lightlyRatio +
                ", deeplyRatio=" + deeplyRatio +
                ", eyeMovementRatio=" + eyeMovementRatio +
                ", sleepQuality=" + sleepQuality +
                ", isMergeData=" + isMergeData +
                '}';
    }

    /**
     * These accessors work like the others even though they sit after toString; member order has
     * no effect on the parcel format, which follows the name strings in the wrapper.
     */
    public String getSleepStartTime() {
        return sleepStartTime;
    }

    public void setSleepStartTime(String sleepStartTime) {
        this.sleepStartTime = sleepStartTime;
    }

    public String getSleepEndTime() {
        return sleepEndTime;
    }

    public void setSleepEndTime(String sleepEndTime) {
        this.sleepEndTime = sleepEndTime;
    }

    /**
     * Returns the separate night sleep value rather than totalMinutes, so callers must pick the
     * field they mean.
     */
    public int getSleepMinutes() {
        return sleepMinutes;
    }

    public void setSleepMinutes(int sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }
}
