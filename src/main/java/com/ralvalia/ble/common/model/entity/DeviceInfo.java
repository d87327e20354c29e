/*
 * A plain mutable holder for five strings that identify a watch. Each one is null until its setter
 * runs, and nothing checks its format.
 */
package com.ralvalia.ble.common.model.entity;

/**
 * The watch's identity: id, MAC, model, firmware version and user id.
 */
public class DeviceInfo {
    private String did;
    private String mac;
    private String model;
    private String version;
    private String uid;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * Returned exactly as stored, with no case or separator normalization, so comparisons must use
     * the same form.
     */
    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
