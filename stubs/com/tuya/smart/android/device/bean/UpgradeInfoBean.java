// Stand-in for the Tuya device SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.android.device.bean;

/** One firmware channel of a device as the cloud reports it. */
public class UpgradeInfoBean {
    private int upgradeStatus;
    private String version;
    private String currentVersion;
    private String desc;
    private int type;
    private int upgradeType;

    public int getUpgradeStatus() { return upgradeStatus; }
    public void setUpgradeStatus(int upgradeStatus) { this.upgradeStatus = upgradeStatus; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getCurrentVersion() { return currentVersion; }
    public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getUpgradeType() { return upgradeType; }
    public void setUpgradeType(int upgradeType) { this.upgradeType = upgradeType; }
    private String downloadingDesc;
    private String upgradingDesc;
    private String url;
    private long fileSize;
    private int controlType;
    private long lastUpgradeTime;

    public String getDownloadingDesc() { return downloadingDesc; }
    public void setDownloadingDesc(String downloadingDesc) { this.downloadingDesc = downloadingDesc; }
    public String getUpgradingDesc() { return upgradingDesc; }
    public void setUpgradingDesc(String upgradingDesc) { this.upgradingDesc = upgradingDesc; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public int getControlType() { return controlType; }
    public void setControlType(int controlType) { this.controlType = controlType; }
    public long getLastUpgradeTime() { return lastUpgradeTime; }
    public void setLastUpgradeTime(long lastUpgradeTime) { this.lastUpgradeTime = lastUpgradeTime; }
    private long firmwareDeployTime;
    private int timeout;
    private String typeDesc;

    public long getFirmwareDeployTime() { return firmwareDeployTime; }
    public void setFirmwareDeployTime(long firmwareDeployTime) { this.firmwareDeployTime = firmwareDeployTime; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public String getTypeDesc() { return typeDesc; }
    public void setTypeDesc(String typeDesc) { this.typeDesc = typeDesc; }
}
