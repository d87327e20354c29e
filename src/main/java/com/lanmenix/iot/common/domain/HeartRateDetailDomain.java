/*
 * Holds one heart-rate detail record as a plain bean of six fields, each with a getter and a
 * setter. HeartRateDetailDomainDao copies it to and from a row of t_heart_rate_detail, and as an
 * IData it can be passed wherever that type is taken.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

/** Heart-rate detail of one period from the cloud: content is the JSON of the period, dates are yyyyMMdd. */
public class HeartRateDetailDomain implements IData {

    private String userId;
    private String deviceId;
    /**
     * Kept as a long, so the Dao stores it in a NOT NULL INTEGER column, and a value never set
     * reads back as 0.
     */
    private long fromDate;
    private long endDate;
    private String content;
    private int isMergeData;

    public HeartRateDetailDomain() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getFromDate() {
        return fromDate;
    }

    public void setFromDate(long fromDate) {
        this.fromDate = fromDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsMergeData() {
        return isMergeData;
    }

    public void setIsMergeData(int isMergeData) {
        this.isMergeData = isMergeData;
    }
}
