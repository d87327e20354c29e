/*
 * Optional listener for a device's feature pattern array; the default implementation ignores every
 * call.
 */
package com.lanmenix.iot.headset.contract.contract;

import com.lanmenix.iot.common.devices.Device;

public interface IFeatureStatusContract<D extends Device> {

	/**
	 * 耳机状态监听
	 * @param device
	 * @param featurePattern
	 */
	default void onFeatureStatus(D device, int[] featurePattern) {

	}

}
