package com.calrovia.plugin.ble.data.tracker;

/**
 * Data that the device sends: the raw bytes, the command read from them and the device model.
 * Subclasses read their fields in parse, which the constructor calls.
 */
public class ATDeviceData {

    protected int cmd;

    protected byte[] srcData;

    protected String deviceModel;

    public ATDeviceData() {
    }

    public ATDeviceData(byte[] srcData) {
        this.srcData = srcData;
        parse(srcData);
    }

    public void parse(byte[] srcData) {
        if (srcData != null && srcData.length > 0) {
            cmd = toUnsignedInt(srcData[0]);
        }
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public byte[] getSrcData() {
        return srcData;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    protected int toUnsignedInt(byte value) {
        return value & 0xFF;
    }

    protected int toUnsignedInt(short value) {
        return value & 0xFFFF;
    }
}
