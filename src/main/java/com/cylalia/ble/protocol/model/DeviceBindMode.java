/*
 * Serializable holder of three system mode codes: 0 unbinds, 1 binds and 2 switches to OTA mode.
 * It has no instance fields.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * 绑定设备类，
 */
public class DeviceBindMode implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int SYS_MODE_SET_NOBIND = 0; // 设置为不绑定
	public static final int SYS_MODE_SET_BIND = 1; // 设置为绑定
	public static final int SYS_MODE_SET_OTA_MODE = 2; // 设置为ota模式
}
