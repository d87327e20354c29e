/*
 * Carries one sleep record as a serializable bean: start and end time strings, a date, minutes
 * asleep and in total, seconds and a ratio for each stage (awake, light, deep, eye movement), two
 * quality scores, a quality list string, an items string, and the source OS, MAC and device SID.
 * Every field is public and also has a getter and setter, so callers may use either route and both
 * see the same value. No field is derived from another: ratios, totals and seconds are stored
 * exactly as given.
 */
package com.lanmenix.iot.common.model;

import java.io.Serializable;

public class ServerSleep implements Serializable {
    /**
     * This is an int, while the other per-stage seconds below are shorts, so it alone can hold
     * more than 32767.
     */
    public int eyeMovementSeconds;

    /**
     * The stage ratios are ints set independently; nothing here checks that they add up to any
     * total or match the stage seconds.
     */
    public int awakeRatio;
    public int lightlyRatio;
    public int deeplyRatio;
    public int eyeMovementRatio;
    /**
     * sleepMinutes and totalMinutes are separate short values, and neither is computed from the
     * stage seconds.
     */
    public short sleepMinutes;
    public String sourceOs;
    public String sourceMac;
    /**
     * 账号
     */
    public String deviceSID;
    /**
     * Date, start and end times are free-form strings, and no ordering between startTime and
     * endTime is enforced.
     */
    public String date;
    /**
     * 睡眠结束时间
     */
    public String endTime;
    /**
     * 睡眠开始时间
     */
    public String startTime;
    public short totalMinutes;
    /**
     * These stage durations are shorts, capped at 32767 seconds (about 9 hours 6 minutes), and a
     * longer stage cast down from an int wraps, e.g. 40000 becomes -25536.
     */
    public short lightlySeconds;
    public short deeplySeconds;
    public short awakeSeconds;
    /**
     * 睡眠质量
     */
    public int sleepQuality;
    /**
     * 睡眠呼吸质量
     */
    public int sleepRespiratoryQuality;
    /**
     * 睡眠质量统计数据
     */
    public String sleepQualityList;
    /**
     * Stage-level detail is kept as one raw string and printed by toString without parsing.
     */
    public String items;


    public int getEyeMovementSeconds() {
        return eyeMovementSeconds;
    }

    public void setEyeMovementSeconds(int eyeMovementSeconds) {
        this.eyeMovementSeconds = eyeMovementSeconds;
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

    public short getSleepMinutes() {
        return sleepMinutes;
    }

    public void setSleepMinutes(short sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }

    public String getSourceOs() {
        return sourceOs;
    }

    public void setSourceOs(String sourceOs) {
        this.sourceOs = sourceOs;
    }

    public String getSourceMac() {
        return sourceMac;
    }

    public void setSourceMac(String sourceMac) {
        this.sourceMac = sourceMac;
    }

    public String getDeviceSID() {
        return deviceSID;
    }

    public void setDeviceSID(String deviceSID) {
        this.deviceSID = deviceSID;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public short getLightlySeconds() {
        return lightlySeconds;
    }

    public void setLightlySeconds(short lightlySeconds) {
        this.lightlySeconds = lightlySeconds;
    }

    public short getDeeplySeconds() {
        return deeplySeconds;
    }

    public void setDeeplySeconds(short deeplySeconds) {
        this.deeplySeconds = deeplySeconds;
    }

    public short getAwakeSeconds() {
        return awakeSeconds;
    }

    public void setAwakeSeconds(short awakeSeconds) {
        this.awakeSeconds = awakeSeconds;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public short getTotalMinutes() {
        return totalMinutes;
    }

    public void setTotalMinutes(short totalMinutes) {
        this.totalMinutes = totalMinutes;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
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

    public String getSleepQualityList() {
        return sleepQualityList;
    }

    public void setSleepQualityList(String sleepQualityList) {
        this.sleepQualityList = sleepQualityList;
    }

    /**
     * The output covers identity, times, durations, quality scores, ratios, source and items, but
     * not sleepQualityList, so read that field directly when debugging.
     */
    @Override
    public String
    toString() {
        return "ServerSleep{" +
                "deviceSID='" + deviceSID + '\'' +
                ", date='" + date + '\'' +
                ", endTime='" + endTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", sleepMinutes=" + sleepMinutes +
                ", totalMinutes=" + totalMinutes +
                ", lightlySeconds=" + lightlySeconds +
                ", deeplySeconds=" + deeplySeconds +
                ", awakeSeconds=" + awakeSeconds +
                ", eyeMovementSeconds=" + eyeMovementSeconds +
                ", sleepQuality=" + sleepQuality +
                ", sleepRespiratoryQuality=" + sleepRespiratoryQuality +
                ", awakeRatio=" + awakeRatio +
                ", lightlyRatio=" + lightlyRatio +
                ", deeplyRatio=" + deeplyRatio +
                ", eyeMovementRatio=" + eyeMovementRatio +
                ", sourceOs='" + sourceOs + '\'' +
                ", sourceMac='" + sourceMac + '\'' +
                ", items='" + items + '\'' +
                '}';
    }
}
