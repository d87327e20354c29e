package com.calrovia.ble.bean;

/** One advertisement the scanner heard: the device address, its signal and the raw scan record. */
public class BleScanResults {
    private String address;
    private int rssi;
    private byte[] scanRecord;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }
}
