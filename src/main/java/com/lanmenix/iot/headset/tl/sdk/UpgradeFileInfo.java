/*
 * Pairs a firmware file with its device type. The file may be null, so HeadSetProcessor checks for
 * null and existence before each use.
 */
package com.lanmenix.iot.headset.tl.sdk;

import java.io.File;

public class UpgradeFileInfo {
    private File file;
    private int deviceType;

    public UpgradeFileInfo(File file, int deviceType) {
        this.file = file;
        this.deviceType = deviceType;
    }

    public File getFile() {
        return this.file;
    }

    public int getDeviceType() {
        return this.deviceType;
    }


    @Override
    public String toString() {
        return "DeviceType " + this.deviceType + " " + ("file " + this.file);
    }
}
