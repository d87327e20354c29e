/*
 * Holds the watch's BLE and BT addresses as strings. toString labels them macAddressInfo and
 * BtAddress.
 */
package com.cylalia.ble.protocol.model;

/**
 * 获取手表的mac地址类，其中包括ble地址和BT地址
 */
public class MacAddressInfo  {
	public String bleAddress;
    public String btAddress;

	@Override
	public String toString() {
		return "macAddressInfo{" +
				"bleAddress='" + bleAddress + '\'' +
				", BtAddress='" + btAddress + '\'' +
				'}';
	}
}
