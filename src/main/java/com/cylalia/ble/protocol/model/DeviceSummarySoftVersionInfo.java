/*
 * Holds the device's SDK, algorithm and PCB version numbers, plus a reserved byte array for later
 * fields.
 */
package com.cylalia.ble.protocol.model;

import java.util.Arrays;

public class DeviceSummarySoftVersionInfo {
	//sdk 版本
	public int sdkVersion;
	//心率算法版本
	public int hrAlgorithmVersion;
	//睡眠算法版本
	public int sleepAlgorithmVersion;
	//计步算法版本
	public int stepAlgorithmVersion;
	//姿态算法版本
	public int gestureRecognitionVersion;
	//硬件版本
	public int pcbVersion;
	//保留字段，用来扩展
	public byte[] data;

	@Override
	public String toString() {
		return "DeviceSummarySoftVersionInfo{" +
				"sdkVersion=" + sdkVersion +
				", hrAlgorithmVersion=" + hrAlgorithmVersion +
				", sleepAlgorithmVersion=" + sleepAlgorithmVersion +
				", stepAlgorithmVersion=" + stepAlgorithmVersion +
				", gestureRecognitionVersion=" + gestureRecognitionVersion +
				", pcbVersion=" + pcbVersion +
				", data=" + Arrays.toString(data) +
				'}';
	}
}
