/*
 * Carries one hearing-ID detection record as seven strings with plain getters and setters; nothing
 * is parsed or checked on the way in or out. Every field starts null, and toString prints null
 * ones as the word null.
 */
package com.lanmenix.iot.common.model.hearid;

/**
 * A hearing-ID detection report as the server keeps it: its uid, names, the headset MAC, creation
 * time (millis as text), the local slot and the detection data as JSON.
 */
public class DetectionInfoBean {
    private String uid;
    private String name;
    private String tempName;
    private String mac;
    /**
     * Held as text, so getting a number back needs Long.parseLong, which throws
     * NumberFormatException for null or non-digit text.
     */
    private String createTime;
    /**
     * The slot is text too, so sorting by it needs Integer.parseInt first; plain string order puts
     * "10" before "2".
     */
    private String localIndex;
    /**
     * Stored and returned as the raw JSON text; toString prints all of it.
     */
    private String data;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(String localIndex) {
        this.localIndex = localIndex;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DetectionInfoBean{" +
                "uid=" + uid +
                ", name=" + name +
                ", tempName=" + tempName +
                ", mac=" + mac +
                ", createTime=" + createTime +
                ", localIndex=" + localIndex +
                ", data=" + data +
                '}';
    }
}
