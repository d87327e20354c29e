package com.prinono.app.comm.lib.model;

/**
 * Body of a firmware-update log record sent to the server (AngleFitSdk.uploadDfuRecordStep, as JSON):
 * the band (name, MAC, firmware now and the version it updates to) and the phone (brand, model, OS,
 * network, app version, country). Records that fail to upload are cached as JSON and read back by MAC.
 */
public class RecordDfuLogReq {
    private String country;
    private String deviceName;
    private String mac;
    private String firmwareVersion;
    private String updateVersion;
    private String mobileBrand;
    private String phoneModel;
    private String osVersion;
    private String network;
    private String versionName;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public void setMobileBrand(String mobileBrand) {
        this.mobileBrand = mobileBrand;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
