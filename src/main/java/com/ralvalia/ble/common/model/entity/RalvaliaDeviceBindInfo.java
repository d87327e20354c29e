package com.ralvalia.ble.common.model.entity;

/**
 * What the watch hands over for the server bind: its id and model, and its signed credential
 * (serial, nonce, Base64 signature and signature version).
 */
public class RalvaliaDeviceBindInfo {
    private String did;
    private String model;
    private String sn;
    private String nonce;
    private String sign;
    private int signVersion;

    public void setDid(String did) {
        this.did = did;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignVersion(int signVersion) {
        this.signVersion = signVersion;
    }
}
