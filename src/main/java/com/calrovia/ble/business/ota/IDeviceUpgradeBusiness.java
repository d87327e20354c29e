/*
 * Declares the contract for an upgrade centre that runs firmware upgrades per device, keyed by MAC
 * address: start one with a firmware file and listener, cancel one or all, ask whether the centre
 * is initialised or a device is upgrading, reach upgrade workers by key, and release resources.
 */
package com.calrovia.ble.business.ota;

import com.calrovia.ble.OnDeviceUpgradeListener;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.IBaseBusinessCentre;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;

import java.io.File;
import java.util.Set;

public abstract class IDeviceUpgradeBusiness extends IBaseBusinessCentre
{
	 /**
	  * Two minutes in milliseconds (2 × 60 × 1000 = 120000); package-private, so only classes in
	  * this package can read it.
	  */
	 static final int SCAN_TIMEOUT = 2 * 60 * 1000;
	/**
	 * 升级设备
	 * @param mDeviceInfo
	 * @param mFirmwareFile
	 * @param mOnDeviceUpgradeListener
	 */
	public abstract void upgradeDevice(LsDeviceInfo mDeviceInfo, File mFirmwareFile, OnDeviceUpgradeListener mOnDeviceUpgradeListener);
	/**
	 * 停止所有设备升级<br/>
	 */
	public abstract void cancelAllDeviceUpgrade();
	/**
	 * 停止设备升级<br/>
	 * @param mac
	 */
	public abstract void cancelDeviceUpgrade(String mac);
	/**
	 * 设备升级中心是否可用<br/>
	 * @return
	 */
	public abstract boolean isUpgradeCentreInit();
	/**
	 *是否一个设备是否正在升级<br/>
	 * @param mac
	 * @return
	 */
	public abstract boolean isUpgradingDevice(String mac);
	public abstract Set<String> getAllUpgradeWorkerKey();
	public abstract IBaseDeviceWorker getUpgradeWorker(String mac);
	public abstract void releaseResources();

}
