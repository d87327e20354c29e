package com.cylalia.ble.dfu;

/**
 * What a firmware update of the band needs: the band (its device id and MAC address) and the
 * firmware file on the phone. The update presenters fill it and hand it to BLEManager.startDFU.
 */
public class BleDFUConfig {
    private String deviceId;
    private String macAddress;
    private String filePath;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getFilePath() {
        return filePath;
    }
}
