package com.calrovia.plugin.ble.data.other;

import android.bluetooth.BluetoothDevice;

/**
 * One device the plugin heard of: from IBluetoothAdapter's scan (device, signal, raw scan record)
 * or from the phone's connected and bonded lists (device, address, name).
 */
public class BleScanResults {
    private BluetoothDevice device;
    private String address;
    private String name;
    private int rssi;
    private byte[] scanRecord;

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
    }

    @Override
    public String toString() {
        return "BleScanResults{address=" + address + ", name=" + name + ", rssi=" + rssi + ", device=" + device + "}";
    }
}
