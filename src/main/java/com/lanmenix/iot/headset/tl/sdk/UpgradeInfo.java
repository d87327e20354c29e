/*
 * Decodes two bytes at startIndex: the device type, then a flags byte in which bit 0 sets
 * supportOta and bit 1 selects otaType 1, otherwise 0.
 */
package com.lanmenix.iot.headset.tl.sdk;

import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;

public class UpgradeInfo {
    private int deviceType = 255;
    private int otaType = 255;
    private boolean supportOta = false;

    public UpgradeInfo(int startIndex, byte[] data) {
        // Two bytes are needed, so startIndex equal to length - 1 is rejected. In that case the
        // fields keep their defaults of 255, 255 and false.
        if (startIndex > data.length - 2) {
            LogUtil.error("UpgradeInfo", "offset Out of bound exception!");
            return;
        }
        this.deviceType = data[startIndex];
        startIndex++;
        byte flags = data[startIndex];
        boolean support = false;
        if ((flags & 1) != 0) {
            support = true;
        }
        this.supportOta = support;

        // Example: flags 0x03 give supportOta true and otaType 1, while 0x01 gives true and 0.
        if ((flags & 2) != 0) {
            this.otaType = 1;
        } else {
            this.otaType = 0;

        }
    }

    public boolean isSupportOta() {
        return this.supportOta;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public int getOtaType() {
        return this.otaType;
    }

    @Override
    public String toString() {
        return "Device type = " + this.deviceType + ", support ota = " + this.supportOta + ", ota type = " + this.otaType;
    }
}
