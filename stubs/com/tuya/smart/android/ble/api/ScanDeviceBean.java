// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.android.ble.api;

/** A device seen while scanning. */
public class ScanDeviceBean {
    private String address;
    private String uuid;
    private String productId;
    private int deviceType;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
}
