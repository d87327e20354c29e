package com.calrovia.plugin.ble.link.gatt;

import android.bluetooth.BluetoothGatt;

/**
 * Each event names its connection only by a tag string, not by a device object.
 */
public interface IBGattConnectListener {
	
	/**
	 * 连接状态回调
	 * @param tag
	 * @param gatt
	 * @param isConnected
	 */
	 void onGattConnectEvent(String tag,BluetoothGatt gatt,boolean isConnected);
	 /**
	  * 连接终止
	  * @param tag
	  * @param reconnect
	  */
	 void onGattCloseEvent(String tag,boolean reconnect);
	 
	 /**
	  * 建立下一台设备的连接
	  * @param tag
	  */
	 void onNextConnectNotify(String tag);
}
