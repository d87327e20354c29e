/*
 * Serializable holder for one firmware upgrade offer: target and current version, description,
 * file size, timeout, two timestamps and display texts. Three int fields carry codes from the
 * constants below. controlType uses the UPGRADE_CAN/NOT_CONTROL values, upgradeType the
 * UPGRADE_TYPE values and upgradeStatus the UPGRADE_STATUS values. The class has only plain
 * getters and setters, so nothing here checks that a stored code is one of the constants.
 */
package com.lanmenix.aiot.contract.accontroller.bean;

import java.io.Serializable;

public class OtaInfoBean implements Serializable {
    /**
     * Codes for controlType. A bean whose controlType was never set keeps 0, which reads as
     * UPGRADE_NOT_CONTROL.
     */
    public static final int UPGRADE_CAN_CONTROL = 1;
    public static final int UPGRADE_NOT_CONTROL = 0;

    /**
     * Codes for upgradeType. The value 1 has no constant here. A fresh bean reads as
     * UPGRADE_TYPE_REMIND because int fields default to 0.
     */
    public static final int UPGRADE_TYPE_REMIND = 0;
    public static final int UPGRADE_TYPE_FORCED = 2;
    public static final int UPGRADE_TYPE_CHECKING = 3;

    /**
     * Codes for upgradeStatus. The default 0 matches UPGRADE_STATUS_DEFAULT, and the command-sent
     * code is 5, so 3 and 4 have no constant here.
     */
    public static final int UPGRADE_STATUS_DEFAULT = 0;
    public static final int UPGRADE_STATUS_READY = 1;
    public static final int UPGRADE_STATUS_UPGRADING = 2;
    public static final int UPGRADE_STAUS_COMMAND_SEND =5;

    private String version;
    private String desc;
    private String currentVersion;
    /**
     * Kept as a long, so sizes beyond the int range fit.
     */
    private long fileSize;
    private int controlType;
    private int timeout;
    private int upgradeType;
    private int type;
    private String typeDesc;
    /**
     * Both times are plain longs. Their unit is whatever the code that fills the bean uses.
     */
    private long lastUpgradeTime;
    private long firmwareDeployTime;

    private String upgradingDesc;
    private String downloadingDesc;

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    /**
     * Declared after its accessors. Field order in a Java class does not affect access, so moving
     * it changes nothing.
     */
    private int upgradeStatus;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public long getLastUpgradeTime() {
        return lastUpgradeTime;
    }

    public void setLastUpgradeTime(long lastUpgradeTime) {
        this.lastUpgradeTime = lastUpgradeTime;
    }

    public long getFirmwareDeployTime() {
        return firmwareDeployTime;
    }

    public void setFirmwareDeployTime(long firmwareDeployTime) {
        this.firmwareDeployTime = firmwareDeployTime;
    }

    public String getUpgradingDesc() {
        return upgradingDesc;
    }

    public void setUpgradingDesc(String upgradingDesc) {
        this.upgradingDesc = upgradingDesc;
    }

    public String getDownloadingDesc() {
        return downloadingDesc;
    }

    public void setDownloadingDesc(String downloadingDesc) {
        this.downloadingDesc = downloadingDesc;
    }
}
