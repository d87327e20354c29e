/*
 * Holds one stress-index detail record: user and device ids, from and end times as longs, a text
 * content, a countDate string and an int merge flag, each with a getter and setter. Parceler's
 * wrapper StressIndexDetailDomain$$Parcelable reads and writes these private fields by name
 * through reflection. An instance can be built with all seven values or empty and then filled
 * through the setters.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

/**
 * Parceler's wrapper reaches these fields by reflection, so field names are part of the parcel
 * format.
 */
@Parcel
public class StressIndexDetailDomain implements IData {

    private String userId;
    private String deviceId;
    private long fromDate;
    private long endDate;
    private String content;
    private String countDate;
    private int isMergeData;

    /**
     * content comes before countDate here. Both are Strings, so swapping those two arguments at a
     * call site still compiles and silently stores each value in the other field.
     */
    public StressIndexDetailDomain(String userId, String deviceId, long fromDate, long endDate, String content,String countDate, int isMergeData) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.fromDate = fromDate;
        this.endDate = endDate;
        this.content = content;
        this.countDate=countDate;
        this.isMergeData = isMergeData;
    }

    /**
     * StressIndexDetailDomain$$Parcelable.read needs this constructor: it creates an empty
     * instance and then sets every field by name.
     */
    public StressIndexDetailDomain() {
        //Emtry Const
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getEndDate() {
        return this.endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getFromDate() {
        return this.fromDate;
    }

    public void setFromDate(long fromDate) {
        this.fromDate = fromDate;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Unlike fromDate and endDate, countDate is kept as text, not a number.
     */
    public String getCountDate() {
        return countDate;
    }

    public void setCountDate(String countDate) {
        this.countDate = countDate;
    }

    @Override
    public String toString() {
        return "StressIndexDetailDomain{" +
                "userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", fromDate=" + fromDate +
                ", endDate=" + endDate +
                ", content='" + content + '\'' +
                ", countDate='" + countDate +
                ", isMergeData='" + isMergeData + '\''+
                '}';
    }

    public int getIsMergeData() {
        return isMergeData;
    }

    public void setIsMergeData(int isMergeData) {
        this.isMergeData = isMergeData;
    }
}
