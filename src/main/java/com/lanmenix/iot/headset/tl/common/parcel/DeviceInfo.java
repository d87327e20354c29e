/*
 * Mutable holder filled through setters and read by the transport code; each field is null or zero
 * until it is set.
 */
package com.lanmenix.iot.headset.tl.common.parcel;

import android.bluetooth.BluetoothDevice;

/**
 * One earbud link as the TL stack knows it: address, Bluetooth name, product type (which picks the
 * framing and transport), product id and the negotiated MTU.
 */
public class DeviceInfo {
    private String deviceAddress;
    private String deviceName;
    /**
     * A plain int; no range is checked here.
     */
    private int productType;
    private int productId;
    /**
     * Stays 0 until setMTU is called.
     */
    private int mtu;
    /**
     * Platform device handle; null unless setDevice was called.
     */
    private BluetoothDevice device;

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getProductId() {
        return productId;
    }

    public void setProdctId(int productId) {
        this.productId = productId;
    }

    public int getMTU() {
        return mtu;
    }

    public void setMTU(int mtu) {
        this.mtu = mtu;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public String toString() {
        // Log text of the plain fields; the BluetoothDevice handle is left out.
        return "DeviceInfo{address=" + deviceAddress + ", name=" + deviceName + ", productType=" + productType
                + ", productId=" + productId + ", mtu=" + mtu + "}";
    }
}
