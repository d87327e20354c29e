/*
 * Plain holder for one stored hearing-test result: its uid and name, the address of the device it
 * came from, a creation time and the protocol data read back from the earbuds.
 */
package com.lanmenix.iot.headset.tl.hearid;

/**
 * One hearing-test result as read from the earbuds: its id, name, device and data.
 */
public class HearingDetectionInfo {
    private String uid;
    private String name;
    private String tempName;
    /**
     * Ties the result to the headset it was read from.
     */
    private String address;
    private long createTime;
    private String localIndex;
    /**
     * Per-ear enhancement values and frequency curves; null until setData is called.
     */
    private DetectionProtocolDataWrapper data;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLocalIndex() {
        return localIndex;
    }

    public DetectionProtocolDataWrapper getData() {
        return data;
    }

    public void setData(DetectionProtocolDataWrapper data) {
        this.data = data;
    }
}
