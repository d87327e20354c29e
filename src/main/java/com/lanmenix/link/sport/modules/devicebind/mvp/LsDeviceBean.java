package com.lanmenix.link.sport.modules.devicebind.mvp;

import java.io.Serializable;

/**
 * One band of the device list (assets deviceConfig.json or the cached server list, by language):
 * its Bluetooth name to scan for, the name and text shown, its picture and the search picture.
 */
public class LsDeviceBean implements Serializable {
    private String bluetoothName;
    private String deviceName;
    private String content;
    private String url;
    private String searchUrl;

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    @Override
    public String toString() {
        return "LsDeviceBean{bluetoothName=" + bluetoothName + ", deviceName=" + deviceName + ", url=" + url + '}';
    }
}
