/*
 * Holds one device's details, such as its owner, identifiers, MAC address, names, battery and
 * firmware values, type, upload flag, DFU-mode flag and image URL, as a Serializable, Cloneable
 * value object. Equality and hash code depend only on the MAC address, so two instances with the
 * same MAC count as the same device in sets and maps even when their other fields differ. clone
 * gives a field-by-field copy.
 */
package com.prinono.app.comm.lib.domain;

import java.io.Serializable;

public class DeviceDomain implements  Cloneable, Serializable {

    /**
     * The serialization version is fixed at zero. Serialized instances stay readable only while
     * the class layout stays compatible.
     */
    public static final long    serialVersionUID = 0x0;

    // 该手环所属用户ID
    private String userId;
    // 设备号
    private String deviceId;
    // MAC地址
    private String macAddress;
    //真正的名字
    private String name;
    //扫描显示的名字
    private String showName;
    // uuid
    private long uuid;
    // 电池电量
    private int battStatus;
    // 固件版本
    private String firmwareVersion;
    // 能量
    private int energe;
    // 表的出厂序号
    private int id;
    // 设备类型
    private int deviceType;
    // 手环数据是否有更新
    private int upload;
    //是否为DFU模式
    private boolean mIsInDfuMode;
    //手环扫描轮播图地址
    private String imgUrl;



    // 重写对象的克隆方法
    @Override
    public DeviceDomain clone() {
        // Object.clone makes a shallow copy. Since every field is a primitive or a String, the
        // copy shares no mutable state with the original. If an exception occurs, the same
        // instance is returned instead of a copy.
        try {
            return (DeviceDomain)super.clone();
        } catch (Exception e) {
            return this;
        }
    }

    /**
     * Sets all fourteen fields. The isInDfuMode argument is stored in mIsInDfuMode.
     */
    public DeviceDomain(String userId,
                        String deviceId,
                        String macAddress,
                        String name,
                        String showName,
                        long uuid,
                        int battStatus,
                        String firmwareVersion,
                        int energe,
                        int id,
                        int deviceType,
                        int upload,
                        boolean isInDfuMode,
                        String imgUrl) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.macAddress = macAddress;
        this.name = name;
        this.showName = showName;
        this.uuid = uuid;
        this.battStatus = battStatus;
        this.firmwareVersion = firmwareVersion;
        this.energe = energe;
        this.id = id;
        this.deviceType = deviceType;
        this.upload = upload;
        this.mIsInDfuMode = isInDfuMode;
        this.imgUrl = imgUrl;

    }

    /**
     * Leaves every String null, every number 0 and the DFU flag false.
     */
    public DeviceDomain() {
    }

    /**
     * Compares only macAddress. Two devices with the same MAC but different battery or names are
     * equal, and two devices whose MACs are both null are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof DeviceDomain){
            DeviceDomain domain = (DeviceDomain) obj;
            String mac_address = domain.getMacAddress();
            // The null check runs on the other object's MAC. When both MACs are null the result is
            // true, and when only one is null it is false.
            result = mac_address == null ? this.macAddress == null : mac_address.equals(this.macAddress);
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes the MAC alone, with 0 when it is null, so the hash agrees with equals for sets
        // and maps.
        return macAddress == null ? 0 : macAddress.hashCode();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public int getBattStatus() {
        return battStatus;
    }

    public void setBattStatus(int battStatus) {
        this.battStatus = battStatus;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getEnerge() {
        return energe;
    }

    public void setEnerge(int energe) {
        this.energe = energe;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    /**
     * The getter and setter names keep the field's m prefix: getMIsInDfuMode and setMIsInDfuMode.
     */
    public boolean getMIsInDfuMode() {
        return mIsInDfuMode;
    }

    public void setMIsInDfuMode(boolean mIsInDfuMode) {
        this.mIsInDfuMode = mIsInDfuMode;
    }
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public String toString() {
        // Prints all fourteen fields. String values are wrapped in single quotes, and null fields
        // appear as null.
        return "DeviceDomain{" +
                "userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", macAddress='" + macAddress + '\'' +
                ", name='" + name + '\'' +
                ", showName='" + showName + '\'' +
                ", uuid=" + uuid +
                ", battStatus=" + battStatus +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", energe=" + energe +
                ", id=" + id +
                ", deviceType=" + deviceType +
                ", upload=" + upload +
                ", mIsInDfuMode=" + mIsInDfuMode +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
