/*
 * Holds one sleep-detail record: user and device ids, a fromDate to endDate span stored as longs,
 * a content string and an int isMergeData value. Parceler reads and writes these fields directly
 * by name. SleepDetailDomainDao stores them in table columns through the getters, the setters and
 * the six-argument constructor.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

@Parcel
public class SleepDetailDomain implements IData {
    private String userId;
    private String deviceId;
    private long fromDate;
    private long endDate;
    private String content;
    private int isMergeData;

    /**
     * The argument order matches the cursor columns that SleepDetailDomainDao.readEntity passes
     * in: userId, deviceId, fromDate, endDate, content, isMergeData.
     */
    public SleepDetailDomain(String userId, String deviceId, long fromDate, long endDate, String content, int isMergeData) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.fromDate = fromDate;
        this.endDate = endDate;
        this.content = content;
        this.isMergeData = isMergeData;
    }

    /**
     * The Parcel wrapper's read builds an empty instance with this constructor and then sets every
     * field by reflection, so it has to remain.
     */
    public SleepDetailDomain() {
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
        return "SleepDetailDomain{" +
                "userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", fromDate=" + fromDate +
                ", endDate=" + endDate +
                  ", content='" + content + '\'' +
                ", isMergeData='" + isMergeData + '\''+
                '}';
    }

    /**
     * isMergeData has its getter and setter here at the end, and SleepDetailDomainDao binds it
     * through them as column 6.
     */
    public int getIsMergeData() {
        return isMergeData;
    }

    public void setIsMergeData(int isMergeData) {
        this.isMergeData = isMergeData;
    }
}
