/*
 * Holds one sport history entry as 23 plain fields with getters, setters and a toString, and does
 * no checking or derived computation of its own. The @Parcel annotation pairs it with
 * SportHistoryListDomain$$Parcelable. That wrapper builds it with the no-argument constructor and
 * reads and writes every field by its exact name, so renaming, retyping or adding a field also
 * needs matching changes there.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

@Parcel
public class SportHistoryListDomain implements IData {

    /**
     * A fixed version id. It is static, so neither the parcel wrapper nor toString touches it.
     */
    static final long serialVersionUID = 0;

    /**
     * These counters start at 0, the same value Java gives by default. An object from the
     * no-argument constructor therefore reports zero totals, and unlike the String fields below
     * none of them can be null.
     */
    private long totalSeconds = 0;
    private int numCalories = 0;
    private int distance = 0;
    private int maxHrValue = 0;
    private int avgHrValue = 0;
    private int steps = 0;
    private double avgSpeed = 0;


    /**
     * The String fields have no initial value and stay null until set. toString prints a null one
     * as 'null' inside quotes, and the parcel wrapper writes and restores null as is.
     */
    private String userId;
    private String dataId;
    private String sid;
    private String dayOfWeek;
    private String datetime;
    /**
     * type, sourceType, isLocus and isUpload are plain ints with no range checks, so any int
     * passes unchanged through the setters, the constructor and parceling.
     */
    private int type;
    private String startTime;
    private String endTime;
    private String sourceMac;
    private String deviceSID;
    private int sourceType;
    private int isLocus;
    private String avgPace;
    private int isUpload;
    private String sportGoalAchieved;
    private int sportCount;

    /**
     * The parcel wrapper calls this constructor and then fills every field itself, so it must stay
     * and must take no arguments.
     */
    public SportHistoryListDomain() {
    }

    /**
     * Arguments are positional and follow neither the field order nor the parcel order, so a
     * caller must match this signature exactly. For example, type comes sixth as an int and
     * totalSeconds seventh as a long, and swapping two adjacent String arguments such as startTime
     * and endTime still compiles.
     */
    public SportHistoryListDomain(String userId, String dataId, String sid, String dayOfWeek, String datetime, int type, long totalSeconds, int numCalories, int distance, String startTime, String endTime, int maxHrValue, String sourceMac, String deviceSID, int sourceType, int avgHrValue, int isLocus, int steps, String avgPace, double avgSpeed, int isUpload, String sportGoalAchieved, int sportCount) {
        this.userId = userId;
        this.dataId = dataId;
        this.sid = sid;
        this.dayOfWeek = dayOfWeek;
        this.datetime = datetime;
        this.type = type;
        this.totalSeconds = totalSeconds;
        this.numCalories = numCalories;
        this.distance = distance;
        this.startTime = startTime;
        this.endTime = endTime;
        this.maxHrValue = maxHrValue;
        this.sourceMac = sourceMac;
        this.deviceSID = deviceSID;
        this.sourceType = sourceType;
        this.avgHrValue = avgHrValue;
        this.isLocus = isLocus;
        this.steps = steps;
        this.avgPace = avgPace;
        this.avgSpeed = avgSpeed;
        this.isUpload = isUpload;
        this.sportGoalAchieved = sportGoalAchieved;
        this.sportCount = sportCount;
    }

    /**
     * Each accessor pair reads or replaces one field directly, with no validation or copying.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public int getNumCalories() {
        return numCalories;
    }

    public void setNumCalories(int numCalories) {
        this.numCalories = numCalories;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getMaxHrValue() {
        return maxHrValue;
    }

    public void setMaxHrValue(int maxHrValue) {
        this.maxHrValue = maxHrValue;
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

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getAvgHrValue() {
        return avgHrValue;
    }

    public void setAvgHrValue(int avgHrValue) {
        this.avgHrValue = avgHrValue;
    }

    public int getIsLocus() {
        return isLocus;
    }

    public void setIsLocus(int isLocus) {
        this.isLocus = isLocus;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public String getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(String avgPace) {
        this.avgPace = avgPace;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getSportGoalAchieved() {
        return sportGoalAchieved;
    }

    public void setSportGoalAchieved(String sportGoalAchieved) {
        this.sportGoalAchieved = sportGoalAchieved;
    }

    public int getSportCount() {
        return sportCount;
    }

    public void setSportCount(int sportCount) {
        this.sportCount = sportCount;
    }

    /**
     * Lists all 23 fields in the constructor's argument order and wraps the String values in
     * single quotes, so a null String shows as 'null'.
     */
    @Override
    public String toString() {
        return "SportHistoryListDomain{" +
                "userId='" + userId + '\'' +
                ", dataId='" + dataId + '\'' +
                ", sid='" + sid + '\'' +
                ", dayOfWeek='" + dayOfWeek + '\'' +
                ", datetime='" + datetime + '\'' +
                ", type=" + type +
                ", totalSeconds=" + totalSeconds +
                ", numCalories=" + numCalories +
                ", distance=" + distance +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", maxHrValue=" + maxHrValue +
                ", sourceMac='" + sourceMac + '\'' +
                ", deviceSID='" + deviceSID + '\'' +
                ", sourceType=" + sourceType +
                ", avgHrValue=" + avgHrValue +
                ", isLocus=" + isLocus +
                ", steps=" + steps +
                ", avgPace='" + avgPace + '\'' +
                ", avgSpeed=" + avgSpeed +
                ", isUpload=" + isUpload +
                ", sportGoalAchieved='" + sportGoalAchieved + '\'' +
                ", sportCount=" + sportCount +
                '}';
    }
}
