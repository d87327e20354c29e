package com.lanmenix.link.bean;

import com.lanmenix.iot.common.devices.DeviceType;

import java.io.Serializable;

/**
 * What a feedback is about, handed to FeedbackActivity in an intent: type 1 a device (with its
 * type, names, user, firmware and MAC), type 2 an app FAQ topic; a help page adds its FAQ catalog.
 * The device type is kept as DeviceType.toInt(), -1 when unset.
 */
public class FeedBackBean implements Serializable {
    private int type;
    private int appFaqType;
    private int deviceType = -1;
    private String deviceName;
    private String deviceShowName;
    private String userId;
    private String firmwareVersion;
    private String macAddress;
    private String faqCatalogId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAppFaqType() {
        return appFaqType;
    }

    public void setAppFaqType(int appFaqType) {
        this.appFaqType = appFaqType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType == null ? -1 : deviceType.toInt();
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceShowName() {
        return deviceShowName;
    }

    public void setDeviceShowName(String deviceShowName) {
        this.deviceShowName = deviceShowName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getFaqCatalogId() {
        return faqCatalogId;
    }

    public void setFaqCatalogId(String faqCatalogId) {
        this.faqCatalogId = faqCatalogId;
    }
}
