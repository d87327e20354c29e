/*
 * Maps numeric device-management command IDs to enum constants. getControlCmd scans them in turn
 * and returns UNKNOWN for any ID not listed, for example 222.
 */
package com.lanmenix.iot.common.cmd;

public enum DeviceManagerCmd {
    UNKNOWN(0),
    UPLOAD_STATISTICS(221),
    SYNC_THIRD_PARTY_DEVICES(231),
    LOGOUT_THIRD_PARTY_SERVER(232),;

    int mCmdId;

    DeviceManagerCmd(int cmdId) {
        mCmdId = cmdId;
    }

    public int getCmdId() {
        return mCmdId;
    }

    public static DeviceManagerCmd getControlCmd(int cmdId) {
        for (DeviceManagerCmd controlCmd : DeviceManagerCmd.values()) {
            if (controlCmd.mCmdId == cmdId) {
                return controlCmd;
            }
        }
        return UNKNOWN;
    }
}
