/*
 * Carries one firmware-update status record as six strings, each with a plain getter and setter;
 * nothing is checked or converted, so any value, null included, is stored as given.
 */
package com.lanmenix.iot.common.domain;

/**
 * Row of table t_dfustatesdomain; the fields and their order are those of DfuUpdateStatesDomainDao.
 */
public class DfuUpdateStatesDomain {

    private String clientTime;
    private String firmwareUpdateId;
    private String remark;
    private String status;
    private String userId;
    private String uuid;

    /**
     * Leaves all six fields null until the setters fill them.
     */
    public DfuUpdateStatesDomain() {
    }

    /**
     * Arguments follow the field declaration order; because all six are String, passing two of
     * them swapped still compiles and silently stores values in the wrong fields.
     */
    public DfuUpdateStatesDomain(String clientTime, String firmwareUpdateId, String remark, String status, String userId, String uuid) {
        this.clientTime = clientTime;
        this.firmwareUpdateId = firmwareUpdateId;
        this.remark = remark;
        this.status = status;
        this.userId = userId;
        this.uuid = uuid;
    }

    public String getClientTime() {
        return clientTime;
    }

    public void setClientTime(String clientTime) {
        this.clientTime = clientTime;
    }

    public String getFirmwareUpdateId() {
        return firmwareUpdateId;
    }

    public void setFirmwareUpdateId(String firmwareUpdateId) {
        this.firmwareUpdateId = firmwareUpdateId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
