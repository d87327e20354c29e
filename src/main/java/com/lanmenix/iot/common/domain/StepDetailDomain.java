/*
 * Holds one step-detail record: user and device ids, a from time and an end time as longs, a text
 * content and an int merge flag, each with a plain getter and setter. Parceler's wrapper reads and
 * writes these private fields by name. StepDetailDomainDao builds instances through the
 * six-argument constructor or fills them through the setters.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

@Parcel
public class StepDetailDomain implements IData {

    private String userId;
    private String deviceId;
    private long fromDate;
    private long endDate;
    private String content;
    private int isMergeData;

    /**
     * Argument order matches the column order that StepDetailDomainDao.readEntity passes in:
     * userId, deviceId, fromDate, endDate, content, isMergeData.
     */
    public StepDetailDomain(String userId, String deviceId, long fromDate, long endDate, String content, int isMergeData) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.fromDate = fromDate;
        this.endDate = endDate;
        this.content = content;
        this.isMergeData = isMergeData;
    }

    /**
     * StepDetailDomain$$Parcelable.read needs this: it creates an empty instance and then sets
     * every field by name.
     */
    public StepDetailDomain() {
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

    @Override
    public String toString() {
        // isMergeData is printed inside quotes even though it is an int; e.g. a flag of 1 shows as
        // isMergeData='1'.
        return "StepDetailDomain{" +
                "userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", fromDate=" + fromDate +
                ", endDate=" + endDate +
                ", content='" + content + '\'' +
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
