/*
 * Holds one heart-rate sample with every value kept as a String: date, user, device, an id, the
 * time, an upload flag, a minute offset and the rate. Parceler reads and writes the fields
 * directly by name, so SportHeartRateDomain$$Parcelable depends on the exact spellings heart_id
 * and HeartRaveValue. Renaming either field would break that wrapper at runtime, while the getters
 * and setters are not used by it.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

@Parcel
public class SportHeartRateDomain implements IData {
    private String dateId;//记录日期
    private String userId;//记录用户
    private String deviceId;//记录设备
    private String heart_id;
    private String currentTime; //时间
    private String isUpload;   //是否已上传
    private String offsetMinute;  //第N分钟
    private String HeartRaveValue; //心率值

    public String getHeartRaveValue() {
        return HeartRaveValue;
    }

    /**
     * No this. qualifier is needed here because the parameter name differs from the field only in
     * the case of its first letter.
     */
    public void setHeartRaveValue(String heartRaveValue) {
        HeartRaveValue = heartRaveValue;
    }

    public String getOffsetMinute() {
        return offsetMinute;
    }

    public void setOffsetMinute(String offsetMinute) {
        this.offsetMinute = offsetMinute;
    }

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

    public String getHeart_id() {
        return heart_id;
    }

    public void setHeart_id(String heart_id) {
        this.heart_id = heart_id;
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

    public String getDateId() {
        return dateId;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    /**
     * The argument order here differs from the order the Parcel wrapper uses, and all arguments
     * are Strings. The compiler cannot catch misplaced values, so callers must follow this
     * signature.
     */
    public SportHeartRateDomain(String dateId, String userId, String deviceId, String heart_id, String currentTime, String isUpload, String offsetMinute, String heartRaveValue) {
        this.dateId = dateId;
        this.userId = userId;
        this.deviceId = deviceId;
        this.heart_id = heart_id;
        this.currentTime = currentTime;
        this.isUpload = isUpload;
        this.offsetMinute = offsetMinute;
        HeartRaveValue = heartRaveValue;
    }

    /**
     * The Parcel wrapper's read creates an empty instance through this constructor before setting
     * fields, so it must stay.
     */
    public SportHeartRateDomain() {
    }
}
