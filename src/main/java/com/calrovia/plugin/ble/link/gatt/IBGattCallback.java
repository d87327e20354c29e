package com.calrovia.plugin.ble.link.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

/**
 * Adds queue hooks to the GATT callback; empty bodies let subclasses override only what they need.
 */
public abstract class IBGattCallback extends BluetoothGattCallback{
	
	/**
	 * 下一台设备处于等待连接中
	 * @param macAddress
	 */
	public void onConnectionRequest(String macAddress){
		
	}
	
	/**
	 * 下一台设备连接成功!
	 * @param gatt
	 * @param macAddress
	 */
	public void onBluetoothGattConnection(BluetoothGatt gatt,String macAddress){
		
	}
	/**
	 * 下一台设备处于重连中
	 * @param macAddress
	 */
	public void onReconnectRequest(String macAddress){
		
	}
}
