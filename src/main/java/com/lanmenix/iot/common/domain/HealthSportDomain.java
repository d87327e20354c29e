/*
 * Holds one record of step, calorie, distance and time counts for a user, device and date as a
 * plain bean with getters and setters. @Parcel lets HealthSportDomain$$Parcelable copy its private
 * fields by name, so renaming a field breaks parceling. standTime is the only field whose
 * accessors change the value, clamping zero and negative values to 0.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

@Parcel
public class HealthSportDomain implements IData {

    /**
     * String fields are wrapped in quotes, so a null userId prints as userId='null'.
     */
    @Override
    public String toString() {
        return "HealthSportDomain{" +
                "userId='" + userId + '\'' +
                ", date=" + date +
                ", items='" + items + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", upload=" + upload +
                ", steps=" + steps +
                ", calories=" + calories +
                ", distances=" + distances +
                ", effectiveSteps=" + effectiveSteps +
                ", standTime=" + standTime +
                ", totalTime=" + totalTime +
                ", deviceName='" + deviceName + '\'' +
                ", isMergeData=" + isMergeData +
                '}';
    }

    /**
     * HealthSportDomain$$Parcelable reads and writes these fields by name through reflection, so
     * their names act as part of the parcel format.
     */
    private String userId;
    private long date;
    private String items;
    private String deviceId;
    private int upload;
    private int steps;
    private int calories;
    private int distances;
    private int effectiveSteps;
    private int standTime;
    private int totalTime;
    private int isMergeData;
    private String deviceName;


    /**
     * Parameter order differs from field order: step is stored in steps, and deviceName comes
     * before isMergeData. No clamp is applied to standTime here, so a negative value is kept until
     * getStandTime is called.
     */
    public HealthSportDomain(String userId, long date, String items, String deviceId, int upload, int step, int calories, int distances, int effectiveSteps, int standTime, int totalTime, String deviceName, int isMergeData) {
        this.userId = userId;
        this.date = date;
        this.items = items;
        this.deviceId = deviceId;
        this.upload = upload;
        this.steps = step;
        this.calories = calories;
        this.distances = distances;
        this.effectiveSteps = effectiveSteps;
        this.standTime = standTime;
        this.totalTime = totalTime;
        this.isMergeData = isMergeData;
        this.deviceName = deviceName;
    }

    /**
     * HealthSportDomain$$Parcelable.read creates instances through this constructor before filling
     * their fields.
     */
    public HealthSportDomain() {

    }


    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }


    public int getDistances() {
        return distances;
    }

    public void setDistances(int distances) {
        this.distances = distances;
    }

    public int getCalories() {
        return calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public int getSteps() {
        return steps;
    }

    /**
     * Stores the value passed as step into the steps field.
     */
    public void setSteps(int step) {
        this.steps = step;
    }

    public int getUpload() {
        return upload;
    }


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

    public void setItems(String items) {
        this.items = items;
    }


    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Zero and negative values become 0, e.g. -5 stores 0 while 30 stores 30.
     */
    public void setStandTime(int standTime) {
        if (standTime <= 0) {
            standTime = 0;
        }
        this.standTime = standTime;
    }

    public int getStandTime() {
        // Clamps again because the constructor and parcel reading set the field without going
        // through the setter; a stored -5 is overwritten with 0 on its first read.
        if (standTime <= 0) {
            standTime = 0;
        }
        return standTime;
    }

    public int getEffectiveSteps() {
        return effectiveSteps;
    }

    public void setEffectiveSteps(int effectiveSteps) {
        this.effectiveSteps = effectiveSteps;
    }

    public int getIsMergeData() {
        return isMergeData;
    }

    public void setIsMergeData(int isMergeData) {
        this.isMergeData = isMergeData;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
