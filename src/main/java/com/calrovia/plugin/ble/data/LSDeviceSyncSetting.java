package com.calrovia.plugin.ble.data;

/**
 * A setting pushed to the device: its command code and its encoded bytes. The model and firmware
 * of the target device let a setting pick the command form that the device understands.
 */
public class LSDeviceSyncSetting {

    protected int cmd;

    protected String deviceModel;

    protected String firmwareVersion;

    public LSDeviceSyncSetting() {
    }

    public int getCmd() {
        return cmd;
    }

    public byte[] encodeCmdBytes() {
        return null;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
}
