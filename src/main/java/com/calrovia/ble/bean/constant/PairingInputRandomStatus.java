/*
 * Holds integer failure codes for pairing by random number input.
 */
package com.calrovia.ble.bean.constant;

public class PairingInputRandomStatus {
	public static final int FAIL_DEVICE_NOT_RANDOM_PAIRING=3;//设备不支持随机数配对
	public static final int FAIL_DEVICE_DISCONNECT=6;//设备连接已断开
}
