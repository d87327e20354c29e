/*
 * Optional hook for compactness detection operations; the default ignores them.
 */
package com.lanmenix.iot.headset.contract.contract;

import com.lanmenix.iot.common.devices.Device;

public interface ICompactnessDetectContract {
	default void onCompactnessDetect(Device device, int operation) {

	}
}
