/*
 * Holds one pace record as eight String fields: five ids, a pace, a time and an upload value, all
 * kept as text. RunpaceRecordDomainDao stores it in t_runpace, and the Parcelable wrapper copies
 * it by field name, so renaming a field breaks the wrapper at run time.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

@Parcel
public class RunpaceRecordDomain implements IData {

    private String dateId;
    private String rpId;
    private String latlngId;
    private String userId;
    private String deviceId;
    private String runningPace;
    private String currentTime;
    /**
     * isUpload is text rather than a boolean, both here and in its TEXT column.
     */
    private String isUpload;

    public String getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(String isUpload) {
        this.isUpload = isUpload;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getRunningPace() {
        return runningPace;
    }

    public void setRunningPace(String runningPace) {
        this.runningPace = runningPace;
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

    public String getLatlngId() {
        return latlngId;
    }

    public void setLatlngId(String latlngId) {
        this.latlngId = latlngId;
    }

    public String getRpId() {
        return rpId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public String getDateId() {
        return this.dateId;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    /**
     * Argument order matches the t_runpace column order, which RunpaceRecordDomainDao.readEntity
     * relies on when it passes columns offset+0 to offset+7 in sequence.
     */
    public RunpaceRecordDomain(String dateId, String rpId, String latlngId,
                               String userId, String deviceId, String runningPace, String currentTime,
                               String isUpload) {
        this.dateId = dateId;
        this.rpId = rpId;
        this.latlngId = latlngId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.runningPace = runningPace;
        this.currentTime = currentTime;
        this.isUpload = isUpload;
    }

    /**
     * Used by the Parcelable wrapper's read, which creates an empty instance and sets every field
     * afterwards.
     */
    public RunpaceRecordDomain() {
    }


}
