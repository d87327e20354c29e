/*
 * Serializable holder for one device's OTA upgrade details: target and current version, firmware
 * size, timeout, upgrade type and status, whether control is allowed, and several description
 * texts. It is filled through its setters and read back through its getters, and lists of it are
 * handed to IDeviceOtaInfoCallback.onOtaInfoReceived. The int constants name the values that the
 * field comments list for upgradeType, upgradeStatus and controlType. No setter checks its
 * argument against these constants, so any int is stored exactly as given.
 */
package com.lanmenix.aiot.contract.common.bean.ota;

import java.io.Serializable;

public class OtaInfoBean implements Serializable {
    /**
     * Values for upgradeType: 0 only reminds the user, while 2 forces the upgrade.
     */
    public static final int UPGRADE_TYPE_REMIND = 0; // 提醒升级
    public static final int UPGRADE_TYPE_FORCED = 2; // 强制升级

    /**
     * Values for upgradeStatus, ordered 0 to 2 from idle through preparing to upgrading.
     */
    public static final int UPGRADE_STATUS_DEFAULT = 0;
    public static final int UPGRADE_STATUS_READY = 1; // 准备升级中
    public static final int UPGRADE_STATUS_UPGRADING = 2; // 升级中

    /**
     * Value 3 is given a TYPE name but continues the 0 to 2 numbering of the status constants
     * above, so a caller must know which field it is compared with.
     */
    public static final int UPGRADE_TYPE_CHECKING = 3; // 检测中

    /**
     * Values for controlType: 1 allows any control of the device and 0 allows none.
     */
    public static final int UPGRADE_CAN_CONTROL = 1; // 允许控制
    public static final int UPGRADE_NOT_CONTROL = 0; // 不允许控制

    /**
     * Value 5 carries a STAUS name and is separate from the 0 to 3 values above.
     */
    public static final int UPGRADE_STAUS_COMMAND_SEND = 5;

    /** 控制类型，0：不允许任何控制；1：允许控制 **/
    private int controlType;
    /** 固件大小 **/
    private long fileSize;
    /** 对于设备ota状态描述 **/
    private String desc;
    /** 升级状态：0:默认，1:准备升级中，2:升级中 **/
    private int upgradeStatus;
    /** 新版本 **/
    private String version;
    /** 当前版本 **/
    private String currentVersion;
    /** 超时时间 **/
    private int timeout;
    /** 升级类型： 0:普通，2:强制升级 **/
    private int upgradeType;
    /** 设备类型描述 **/
    private String typeDesc;
    /** 设备类型 **/
    private int type;
    /** 最近一次升级时间 **/
    private long lastUpgradeTime;
    /** 固件部署时间 **/
    private long firmwareDeployTime;
    /** 正在升级描述 **/
    private String upgradingDesc;

    /** 升级下载描述 **/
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

    /**
     * Stores the value unchecked, so a value such as 5 or 3 from the constants above is kept as it
     * is.
     */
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
