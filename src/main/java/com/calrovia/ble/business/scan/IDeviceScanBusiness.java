/*
 * Declares the scanning contract a business centre must fulfil: scan filters, target devices,
 * timeout control, start and stop, cache clearing and instance teardown. Subclasses in this
 * package share the period and message codes below.
 */
package com.calrovia.ble.business.scan;

import com.calrovia.ble.SearchCallback;
import com.calrovia.ble.bean.DeviceFilterInfo;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.BroadcastType;
import com.calrovia.ble.bean.constant.DeviceType;
import com.calrovia.ble.bean.constant.ScanMode;
import com.calrovia.ble.business.BusinessCentreStatus;
import com.calrovia.ble.business.IBaseBusinessCentre;
import com.calrovia.ble.business.IDeviceBusinessListener;

import java.util.List;
import java.util.Map;

public abstract class IDeviceScanBusiness extends IBaseBusinessCentre {

	/**
	 * Evaluates to 10000. Because it is final but not static, each instance holds its own copy,
	 * and only code in this package can see it.
	 */
	final long SCAN_WORKING_PERIOD = 10*1000;
	
	/**
	 * Distinct codes 1 to 5 tell the scan steps and outcomes apart, so keep them unique when
	 * adding one.
	 */
	final int MSG_START_SCAN = 1;
	final int MSG_STOP_SCAN = 2;
	final int MSG_PARSE_SCAN_RESULTS = 3;
	final int MSG_SCAN_FAILURE = 4;
	final int MSG_SCAN_NO_RESPONSE = 5;
	
	public abstract boolean addScanFilter(List<DeviceFilterInfo> filterInfos,ScanMode scanMode);
	
	public abstract void setScanTargetDevices(Map<String, LsDeviceInfo> deviceInfos);
	
	public abstract void setScanTimeout(int time, BusinessCentreStatus businessStatus);
	
	public abstract void startScan(ScanMode scanMode, IDeviceBusinessListener callback);
	
	public abstract void stopScan(String launchReason);
	
	public abstract void clearScanResultsCaches();
	
	public abstract void setScanFilter(BroadcastType broadcastType,
			List<DeviceType> deviceTypes);

	public abstract boolean checkBluetoothScanStatus();
	
	/**
	 * Takes its own SearchCallback, separate from the IDeviceBusinessListener passed to startScan.
	 */
	public abstract void scanBleDevice(BroadcastType broadcastType,
			List<DeviceType> deviceTypes, SearchCallback scanDataListener);
	
	public abstract void stopScanBleDevice();
	
	public abstract void cancelScanTimeout();
	
	public abstract void destoryInstance();
}
