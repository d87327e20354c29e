/*
 * Serializable data holder for one device's over-the-air firmware upgrade details: whether the
 * upgrade can be controlled, package size, description texts, target and current version, timeout,
 * upgrade type and status, and two timestamps. It has no logic of its own. The int constants name
 * values for control, upgrade type and upgrade status. The setters store any int without checking
 * it against those constants. Unset fields keep Java defaults: zero for numbers and null for
 * strings.
 */
package com.lanmenix.aiot.contract.outlet.bean;

import java.io.Serializable;

public class OtaInfoBean implements Serializable {

    public static final int UPGRADE_CAN_CONTROL = 1;
    public static final int UPGRADE_NOT_CONTROL = 0;

    /**
     * Upgrade type values are 0, 2 and 3; no constant is declared here for 1.
     */
    public static final int UPGRADE_TYPE_REMIND = 0;
    public static final int UPGRADE_TYPE_FORCED = 2;
    public static final int UPGRADE_TYPE_CHECKING = 3;

    /**
     * Status values run 0, 1, 2 and then jump to 5 for the command-sent state.
     */
    public static final int UPGRADE_STATUS_DEFAULT = 0;
    public static final int UPGRADE_STATUS_READY = 1;
    public static final int UPGRADE_STATUS_UPGRADING = 2;
    public static final int UPGRADE_STAUS_COMMAND_SEND = 5;

    /**
     * Every field is a primitive or a String, so default Java serialization covers the whole
     * object.
     */
    private int controlType;//0：不可控制，1：可控制
    /**
     * Held as a long so package sizes past the int range are not truncated.
     */
    private long fileSize;
    private String desc;
    private int upgradeStatus;
    private String version;
    private String currentVersion;
    private int timeout;
    private int upgradeType;
    /**
     * Stored separately from upgradeType; nothing in this class links type to typeDesc or keeps
     * them consistent.
     */
    private int type;
    private String typeDesc;
    private String downloadingDesc;
    private String upgradingDesc;
    private long lastUpgradeTime;//最后一次升级时间
    private long firmwareDeployTime;//最后一次固件推送时间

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
