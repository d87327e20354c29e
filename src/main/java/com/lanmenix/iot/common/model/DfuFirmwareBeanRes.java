/*
 * Firmware upgrade info made Parcelable: download location, versions, several digests, target
 * device name and MAC, a battery value and the upgrade status. writeToParcel and readFromParcel
 * move the fields in one fixed order, and CREATOR rebuilds an instance through the protected
 * Parcel constructor. isHasNewVersion derives a boolean from upgradeStatus.
 */
package com.lanmenix.iot.common.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * OTA信息
 */
public class DfuFirmwareBeanRes implements Parcelable {

    /**
     * Codes stored in upgradeStatus; its default of 0 matches neither code.
     */
    public final static int HAS_NEW_VERSION = 1; //有新版本
    public final static int OTA_FORCE_UPGRADE = 2;//强制升级

    private String description;
    private String id;
    private String fileUrl;
    private String version;
    private String md5;
    private String sha128;
    private String sha256;
    private String sha512;
    private String deviceName;
    private String mac;
    private String fileName;
    /**
     * Held apart from upgradeStatus, and nothing here keeps the two in step, so forced may be true
     * while upgradeStatus is not OTA_FORCE_UPGRADE.
     */
    private boolean forced;

    private int otaBattery;

    private String currentVersion;

    private int upgradeStatus;//1表示 有新版本；2表示强制升级


    public DfuFirmwareBeanRes() {
    }

    /**
     * Used by CREATOR; delegates to readFromParcel so that one read order serves both paths.
     */
    protected DfuFirmwareBeanRes(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side without the other shifts every later read and yields wrong values. The
     * method is public, so an existing instance can also be refilled from a Parcel.
     */
    public void readFromParcel(Parcel in) {
        description = in.readString();
        id = in.readString();
        fileUrl = in.readString();
        version  = in.readString();
        md5 = in.readString();
        sha128  = in.readString();
        sha256  = in.readString();
        sha512  = in.readString();
        deviceName  = in.readString();
        mac  = in.readString();
        fileName  = in.readString();
        // The boolean travels as one byte, and any nonzero byte reads as true.
        forced  = in.readByte() !=0;
        otaBattery = in.readInt();
        currentVersion  = in.readString();
        upgradeStatus = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(id);
        dest.writeString(fileUrl);
        dest.writeString(version);
        dest.writeString(md5);
        dest.writeString(sha128);
        dest.writeString(sha256);
        dest.writeString(sha512);
        dest.writeString(deviceName);
        dest.writeString(mac);
        dest.writeString(fileName);
        // Writes 1 for true and 0 for false, matching the nonzero check on read.
        dest.writeByte((byte) (forced ? 1 : 0));
        dest.writeInt(otaBattery);
        dest.writeString(currentVersion);
        dest.writeInt(upgradeStatus);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSha128() {
        return sha128;
    }

    public void setSha128(String sha128) {
        this.sha128 = sha128;
    }

    public String getSha256() {
        return sha256;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public String getSha512() {
        return sha512;
    }

    public void setSha512(String sha512) {
        this.sha512 = sha512;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * The accessor names differ from the field: getDeviceMac and setDeviceMac read and write mac,
     * which is the name toString prints.
     */
    public String getDeviceMac() {
        return mac;
    }

    public void setDeviceMac(String deviceMac) {
        this.mac = deviceMac;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public boolean getForced() {
        return forced;
    }

    public int getOtaBattery() {
        return otaBattery;
    }

    public void setOtaBattery(int otaBattery) {
        this.otaBattery = otaBattery;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    /**
     * True only for status 1; for example, status 1 gives true, while 2 (OTA_FORCE_UPGRADE) and 0
     * give false.
     */
    public boolean isHasNewVersion() {
        //升级状态，1表示有新版本
        return (upgradeStatus == HAS_NEW_VERSION );
    }

    /**
     * Android's Parcelable hook: createFromParcel reads one instance, and newArray allocates a
     * typed array of the given size filled with nulls.
     */
    public static final Creator<DfuFirmwareBeanRes> CREATOR = new Creator<DfuFirmwareBeanRes>() {
        @Override
        public DfuFirmwareBeanRes createFromParcel(Parcel in) {
            return new DfuFirmwareBeanRes(in);
        }

        @Override
        public DfuFirmwareBeanRes[] newArray(int size) {
            return new DfuFirmwareBeanRes[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field, including all digests; a null string appears as null inside the
        // quotes.
        return "DfuFirmwareBeanRes{" +
                "description='" + description + '\'' +
                ", id='" + id + '\'' +
                ", fileUrl='" + fileUrl + '\'' +
                ", version='" + version + '\'' +
                ", md5='" + md5 + '\'' +
                ", sha128='" + sha128 + '\'' +
                ", sha256='" + sha256 + '\'' +
                ", sha512='" + sha512 + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", mac='" + mac + '\'' +
                ", fileName='" + fileName + '\'' +
                ", forced=" + forced +
                ", otaBattery=" + otaBattery +
                ", currentVersion='" + currentVersion + '\'' +
                ", upgradeStatus=" + upgradeStatus +
                '}';
    }
}
