/*
 * Serializable reply from the app that tells the device the app's current sport distance. toString
 * prints just that distance.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * APP 回复 设备 是否在进行运动模式的应答类
 */
public class DeviceExchangeDataIngAppReplyPara implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * APP当前的距离
	 */
	public int distance;

	@Override
	public String toString() {
		return "DeviceExchangeDataIngAppReplyPara{" +
				"distance=" + distance +
				'}';
	}
}
