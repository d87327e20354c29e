package com.calrovia.ble;

import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;

/**
 * Upgrade callbacks. Only state changes carry the MAC, so progress calls cannot tell devices
 * apart.
 */
public interface OnDeviceUpgradeListener {

	/**
	 * device upgrade status changed
	 * 
	 * @param mac
	 *            device's mac address
	 * @param upgradeStatus
	 *            current upgrade status
	 * @param extendState
	 *            upgrade type
	 */
	public void onDeviceUpgradeStateChange(String mac,
			DeviceUpgradeStatus upgradeStatus, int extendState);

	/**
	 * device upgrade process
	 * 
	 * @param process
	 *            current upgrade progress
	 */
	public void onDeviceUpgradeProcess(int process);
	
	
}
