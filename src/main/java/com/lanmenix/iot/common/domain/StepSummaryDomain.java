/*
 * Carries one step-summary row as five mutable fields: a user id, a device id, a from value and an
 * end value held as longs, and content text. The full constructor fills all five at once, while
 * the no-arg constructor plus setters fill a row field by field, leaving unset strings null and
 * unset longs 0.
 */
package com.lanmenix.iot.common.domain;

import java.util.Date;

/**
 * Row of table t_step_summary; the fields and their order are those of StepSummaryDomainDao.
 */
public class StepSummaryDomain {

    private String userId;
    private String deviceId;
    /**
     * No check ties fromDate to endDate, so a row whose endDate is below its fromDate is stored as
     * given.
     */
    private long fromDate;
    private long endDate;
    private String content;

    public StepSummaryDomain() {
    }

    public StepSummaryDomain(String userId, String deviceId, long fromDate, long endDate, String content) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.fromDate = fromDate;
        this.endDate = endDate;
        this.content = content;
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
}
