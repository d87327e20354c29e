/*
 * Holds one detail record: a user id, a device id, a fromDate/endDate pair of longs, a text
 * content value and an int isMergeData value. It is annotated for Parceler, and its six fields are
 * read and written by name by the parcel wrapper and by column position by the DAO.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

@Parcel
public class BloodOxgenDetailDomain implements IData {
    /**
     * These field names must not change, because the Parceler wrapper reaches the fields through
     * InjectionUtil using these exact strings.
     */
    private String userId;
    private String deviceId;
    private long fromDate;
    private long endDate;
    private String content;
    private int isMergeData;

    /**
     * The argument order matches the column order that the DAO's readEntity passes in.
     */
    public BloodOxgenDetailDomain(String userId, String deviceId, long fromDate, long endDate, String content, int isMergeData) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.fromDate = fromDate;
        this.endDate = endDate;
        this.content = content;
        this.isMergeData = isMergeData;
    }

    /**
     * The parcel wrapper calls this no-argument constructor to get an empty instance before
     * setting its fields.
     */
    public BloodOxgenDetailDomain() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public long getFromDate() {
        return fromDate;
    }

    public void setFromDate(long fromDate) {
        this.fromDate = fromDate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "BloodOxgenDetailDomain{" +
                "userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", fromDate=" + fromDate +
                ", endDate=" + endDate +
                ", content='" + content + '\'' +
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
