/*
 * Plain holder of message-detail fields: device type, name, image and id, the sender's name, a
 * share id, a MAC, a Tuya user id and a status string. It implements no interface, so unlike the
 * IConfig beans it cannot be wrapped in ParcelableConfig, and it has no Parcelable or Serializable
 * path of its own.
 */
package com.lanmenix.iot.common.model;

public class MessageDetailObjectBean {
    private String deviceType;
    private String senderName;
    private String deviceImage;
    private String shareId;
    private String deviceName;

    /**
     * The only numeric field; it defaults to 0 when unset, while every string field defaults to
     * null.
     */
    private int deviceId;
    private String mac;
    private String tuyaUserId;
    private String status;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getDeviceImage() {
        return deviceImage;
    }

    public void setDeviceImage(String deviceImage) {
        this.deviceImage = deviceImage;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTuyaUserId() {
        return tuyaUserId;
    }

    public void setTuyaUserId(String tuyaUserId) {
        this.tuyaUserId = tuyaUserId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
