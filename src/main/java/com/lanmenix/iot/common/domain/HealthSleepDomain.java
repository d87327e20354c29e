/*
 * Holds one sleep record as plain state: user and device ids, the record's date, sleep items as
 * JSON text, an upload flag, an end time split into hour and minute, minutes per sleep stage,
 * stage counts, ratios and quality scores. Nothing is computed or validated here. Every
 * constructor and setter stores its argument as given, and no field is derived from another. The
 * @Parcel annotation pairs the class with HealthSleepDomain$$Parcelable, which reads public fields
 * directly and private ones by name, so field names and types are part of what goes into a parcel.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

/**
 * 睡眠数据类
 */
@Parcel
public class HealthSleepDomain implements IData {

    /**
     * 用户id
     */
    private String userId;

    /**
     * 日期
     **/
    private long date;

    /**
     * 睡眠信息 json 数据
     */
    private String items;

    /**
     * 设备id
     */
    private String deviceId;

    /**
     * 是否已经上传服务器
     */
    private int upload;

    /**
     * 睡眠结束时间(时)
     */
    private int sleepEndedTimeH;

    /**
     * 睡眠结束时间(分)
     */
    private int sleepEndedTimeM;

    /**
     * 总睡眠
     */
    private int totalMinutes;

    /**
     * 浅睡用时
     */
    private int lightSleepMinutes;

    /**
     * 深睡用时
     */
    private int deepSleepMinutes;

    /**
     * 清醒用时
     */
    private int awakeSleepMinutes;

    /**
     * 快速眼动用时
     */
    private int eyeSleepMinutes;

    /**
     * 浅睡次数
     */
    public int lightSleepCount;

    /**
     * 深睡次数
     */
    public int deepSleepCount;

    /**
     * 清醒次数
     */
    public int awakeCount;

    /**
     * 清醒比例
     */
    public int awakeRatio;

    /**
     * 浅睡比例
     */
    public int lightlyRatio;

    /**
     * 深睡比例
     */
    public int deeplyRatio;

    /**
     * 快速眼动比例
     */
    public int eyeMovementRatio;

    /**
     * 睡眠质量
     */
    public int sleepQuality;

    /**
     * 睡眠呼吸质量
     */
    public int sleepRespiratoryQuality;

    /**
     * 睡眠分钟数
     */
    public int sleepMinutes;

    /**
     * Defaults to false. Neither constructor and no setter touches it, so it changes only by
     * direct assignment, as the parcel read does.
     */
    public boolean isNeedCorrectData = false;

    /**
     * 是否是合并数据
     */
    private int isMergeData;

    /**
     * 睡眠质量列表
     */
    public String multiSleepQuality;


    /**
     * The parcel read creates instances through this constructor and fills the fields afterwards,
     * so removing it breaks unparcelling. Ints start at 0, strings at null, and isNeedCorrectData
     * at false.
     */
    public HealthSleepDomain() {
    }

    /**
     * Arguments follow the order of the field declarations and end with isMergeData.
     * multiSleepQuality stays null and isNeedCorrectData stays false.
     */
    public HealthSleepDomain(String userId, long date, String items, String deviceId, int upload, int sleepEndedTimeH,
                             int sleepEndedTimeM, int totalMinutes, int lightSleepMinutes, int deepSleepMinutes,
                             int awakeSleepMinutes, int eyeSleepMinutes, int lightSleepCount, int deepSleepCount,
                             int awakeCount, int awakeRatio, int lightlyRatio, int deeplyRatio, int eyeMovementRatio,
                             int sleepQuality, int sleepRespiratoryQuality, int sleepMinutes,int isMergeData) {
        this.userId = userId;
        this.date = date;
        this.items = items;
        this.deviceId = deviceId;
        this.upload = upload;
        this.sleepEndedTimeH = sleepEndedTimeH;
        this.sleepEndedTimeM = sleepEndedTimeM;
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
        this.sleepRespiratoryQuality = sleepRespiratoryQuality;
        this.sleepMinutes = sleepMinutes;
        // isMergeData is an int, not a boolean, and is kept exactly as passed.
        this.isMergeData =isMergeData;
    }

    /**
     * Differs from the constructor above only by multiSleepQuality, placed between sleepQuality
     * and sleepRespiratoryQuality. The many int parameters are not told apart by type, so a call
     * moved between the two constructors must put the string exactly there.
     */
    public HealthSleepDomain(String userId, long date, String items, String deviceId, int upload, int sleepEndedTimeH,
                             int sleepEndedTimeM, int totalMinutes, int lightSleepMinutes, int deepSleepMinutes,
                             int awakeSleepMinutes, int eyeSleepMinutes, int lightSleepCount, int deepSleepCount,
                             int awakeCount, int awakeRatio, int lightlyRatio, int deeplyRatio, int eyeMovementRatio,
                             int sleepQuality, String multiSleepQuality, int sleepRespiratoryQuality, int sleepMinutes,int isMergeData) {
        this.userId = userId;
        this.date = date;
        this.items = items;
        this.deviceId = deviceId;
        this.upload = upload;
        this.sleepEndedTimeH = sleepEndedTimeH;
        this.sleepEndedTimeM = sleepEndedTimeM;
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
        this.multiSleepQuality = multiSleepQuality;
        this.sleepRespiratoryQuality = sleepRespiratoryQuality;
        this.sleepMinutes = sleepMinutes;
        this.isMergeData =isMergeData;
    }

    /**
     * These accessors read and write fields without checks. The parcel wrapper does not call them;
     * it uses the fields directly or by name.
     */
    public int getAwakeSleepMinutes() {
        return awakeSleepMinutes;
    }

    /**
     * No range check is made: a negative value, or one larger than totalMinutes, is stored as is,
     * and nothing here makes the stage minutes add up to totalMinutes.
     */
    public void setAwakeSleepMinutes(int awakeSleepMinutes) {
        this.awakeSleepMinutes = awakeSleepMinutes;
    }

    public int getDeepSleepMinutes() {
        return deepSleepMinutes;
    }

    public void setDeepSleepMinutes(int deepSleepMinutes) {
        this.deepSleepMinutes = deepSleepMinutes;
    }

    public int getLightSleepMinutes() {
        return lightSleepMinutes;
    }

    public void setLightSleepMinutes(int lightSleepMinutes) {
        this.lightSleepMinutes = lightSleepMinutes;
    }

    public int getTotalMinutes() {
        return totalMinutes;
    }

    /**
     * totalMinutes is stored independently of the stage minutes and of sleepMinutes, so setting
     * one does not update the others.
     */
    public void setTotalMinutes(int totalMinutes) {
        this.totalMinutes = totalMinutes;
    }


    public int getUpload() {
        return upload;
    }

    /**
     * upload is an int flag, and the class places no limit on its values.
     */
    public void setUpload(int upload) {
        this.upload = upload;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getItems() {
        return items;
    }

    /**
     * items holds JSON as raw text. Nothing here parses it, so malformed text is stored and
     * parceled unchanged.
     */
    public void setItems(String items) {
        this.items = items;
    }

    public long getDate() {
        return date;
    }

    /**
     * date is a long, and this class neither sets nor checks its unit.
     */
    public void setDate(long date) {
        this.date = date;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSleepEndedTimeM() {
        return sleepEndedTimeM;
    }

    /**
     * The minute half of the end time is kept apart from the hour, and neither is range-checked;
     * values such as 25 and 70 would be stored as given.
     */
    public void setSleepEndedTimeM(int sleepEndedTimeM) {
        this.sleepEndedTimeM = sleepEndedTimeM;
    }

    public int getSleepEndedTimeH() {
        return sleepEndedTimeH;
    }

    public void setSleepEndedTimeH(int sleepEndedTimeH) {
        this.sleepEndedTimeH = sleepEndedTimeH;
    }

    /**
     * Lists most fields for debugging. multiSleepQuality and isNeedCorrectData are left out, so
     * two objects that differ only there print the same.
     */
    @Override
    public String toString() {
        return "HealthSleepDomain{" +
                "userId='" + userId + '\'' +
                ", date=" + date +
                ", items='" + items + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", upload=" + upload +
                ", sleepEndedTimeH=" + sleepEndedTimeH +
                ", sleepEndedTimeM=" + sleepEndedTimeM +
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
                ", sleepRespiratoryQuality=" + sleepRespiratoryQuality +
                ", sleepMinutes=" + sleepMinutes +
                ", isMergeData=" +isMergeData+
                '}';
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    /**
     * Counts, like the ratios below, are also public fields, so callers may bypass these setters;
     * both paths write the same field.
     */
    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }

    public int getDeepSleepCount() {
        return deepSleepCount;
    }

    public void setDeepSleepCount(int deepSleepCount) {
        this.deepSleepCount = deepSleepCount;
    }

    public int getLightSleepCount() {
        return lightSleepCount;
    }

    public void setLightSleepCount(int lightSleepCount) {
        this.lightSleepCount = lightSleepCount;
    }

    public int getEyeSleepMinutes() {
        return eyeSleepMinutes;
    }

    public void setEyeSleepMinutes(int eyeSleepMinutes) {
        this.eyeSleepMinutes = eyeSleepMinutes;
    }

    public int getAwakeRatio() {
        return awakeRatio;
    }

    /**
     * Ratios are plain ints. Nothing here relates them to the stage minutes or requires the four
     * of them to add up to any total.
     */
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

    public int getSleepRespiratoryQuality() {
        return sleepRespiratoryQuality;
    }

    public void setSleepRespiratoryQuality(int sleepRespiratoryQuality) {
        this.sleepRespiratoryQuality = sleepRespiratoryQuality;
    }

    public int getSleepMinutes() {
        return sleepMinutes;
    }

    public void setSleepMinutes(int sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }

    public String getMultiSleepQuality() {
        return multiSleepQuality;
    }

    /**
     * A String with no structure enforced here; the first constructor leaves it null.
     */
    public void setMultiSleepQuality(String multiSleepQuality) {
        this.multiSleepQuality = multiSleepQuality;
    }

    public int getIsMergeData() {
        return isMergeData;
    }

    /**
     * Any int is accepted, and the parcel carries it as an int.
     */
    public void setIsMergeData(int isMergeData) {
        this.isMergeData = isMergeData;
    }
}
