package com.calrovia.plugin.ble.data.tracker.setting;

import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;

import java.io.File;

/**
 * A setting that comes with a file for the tracker, such as a watch face.
 */
public class ATFileSetting extends LSDeviceSyncSetting {

    protected File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
