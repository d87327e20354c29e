/*
 * Holds one queued GATT connection: the Bluetooth device, the callback to receive its events, its
 * MAC address, a count of connect attempts and optional device info. The device, callback and
 * address accessors are synchronized on the instance, while the count and device-info accessors
 * are not.
 */
package com.calrovia.plugin.ble.link.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCallback;
import android.text.TextUtils;

import com.calrovia.plugin.ble.data.LSDeviceInfo;

public class IBGattConnect {

	private LSDeviceInfo mDevice;
	
	public boolean isEmpty() {
		// Checks the address reported by the device itself rather than the macAddress field, so an
		// entry with a null macAddress can still be non-empty.
		return device == null || TextUtils.isEmpty(device.getAddress())
				|| gattCallback == null;
	}

	/** 当前连接设备的连接次数记录 */
	private int connectCount;
	
	private BluetoothDevice device;
	
	private BluetoothGattCallback gattCallback;
	
	private String macAddress;
	
	/**
	 * The device info stays null and the connect count stays zero until their setters are called.
	 */
	public IBGattConnect(String macAddress,BluetoothDevice device, BluetoothGattCallback gattCallback) {
		super();
		this.device = device;
		this.gattCallback = gattCallback;
		this.macAddress = macAddress;
	}
	
	public synchronized BluetoothDevice getDevice() {
		return device;
	}

	public synchronized void setDevice(BluetoothDevice device) {
		this.device = device;
	}

	public synchronized BluetoothGattCallback getGattCallback() {
		return gattCallback;
	}

	public synchronized void setGattCallback(BluetoothGattCallback gattCallback) {
		this.gattCallback = gattCallback;
	}
	
	
	public synchronized String getMacAddress() {
		return macAddress;
	}

	public synchronized void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public LSDeviceInfo getLsDeviceInfo() {
		return mDevice;
	}

	public void setLsDeviceInfo(LSDeviceInfo mDevice) {
		this.mDevice = mDevice;
	}

	public int getConnectCount() {
		return connectCount;
	}

	public void setConnectCount(int connectCount) {
		this.connectCount = connectCount;
	}

	@Override
	public String toString() {
		return "IBGattConnect [macAddress=" + macAddress + ", device=" + device
				+ ", gattCallback=" + gattCallback + ", mDevice=" + mDevice
				+ ", connectCount=" + connectCount + "]";
	}
	
	
}
