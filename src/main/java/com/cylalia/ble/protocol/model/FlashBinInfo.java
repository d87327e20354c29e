/*
 * Describes an upgrade bin file held on the device: its status, version, matching version and a
 * check code kept as a long.
 */
package com.cylalia.ble.protocol.model;

/**
 * 设备端升级bin文件信息
 */
public class FlashBinInfo  {
    public int status;
    public int version;
    public int matchVersion;
    public long checkCode;

    @Override
    public String toString() {
        return "FlashBinInfo{" +
                "status=" + status +
                ", version=" + version +
                ", matchVersion=" + matchVersion +
                ", checkCode=" + checkCode +
                '}';
    }
}
