/*
 * Holds a four-part firmware version and decides whether maps run on the device. It reads the
 * saved device from PrefsKeyStore and, as a fallback, the basic info from AlarmHolder.
 */
package com.cylalia.ble.protocol.model;

import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.secure.AlarmHolder;
import com.cylalia.ble.secure.PrefsKeyStore;
import com.cylalia.ble.logs.LogTool;

/**
 * 设备的软硬件版本信息
 */
public class DevInfo {

	public int batch;
	public int reserved;
	public int type;
	public int version;

	/**
	 * 根据设备的版本信息判断是否是判断当前设备是否支持设备端地图功能
	 * @return true 支持设备端地图，false 不支持设备端地图，需要APP端地图
	 */
	public static boolean isSupportDevVision(){

		// Starts true, so with neither a saved device nor basic info the method reports support.
		boolean isSupportDevVision = true;
		BLEDevice device =  PrefsKeyStore.getInstance().getDevice();
		if (device != null){
			LogTool.d("DevVersionInfo",device.toString());
			// A saved id outside 316, 326 and 330 returns true at once and skips the firmware
			// check.
			if (device.mDeviceId != 316
					&& device.mDeviceId != 326
					&& device.mDeviceId != 330 ){
				return true;
			}
		}

		// 已保存的设备属于受限型号或没有保存设备时，再根据基本信息判断
		BasicInfo info = AlarmHolder.getInstance().getBasicInfo();
		if (info != null ){
			LogTool.d("DevVersionInfo","version="+info.firmwareVersion+",deviceID="+info.deivceId);

			// 目前只适用 id 为[ 316、326、330 ]
			if (info.deivceId == 316
					|| info.deivceId == 326
					|| info.deivceId == 330){
				// 固件小于 8 版本，则不支持
				if (info.firmwareVersion < 8){
					isSupportDevVision = false;
				}
			}
		}else {
			LogTool.d("DevVersionInfo","basicInfo is null");
		}

		return isSupportDevVision;
	}

	public String getStringVersion() {

		return batch + "." + type + "." + reserved + "." + version;
	}

	@Override
	public String toString() {
		return "DevInfo{" +
				"batch=" + batch +
				", reserved=" + reserved +
				", type=" + type +
				", version=" + version +
				'}';
	}
}
