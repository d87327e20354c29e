package com.lanmenix.iot.headset.contract.contract;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.callback.ICommandCallback;

/**
 * 检测
 */
public interface IDetectionContract {

	/**
	 * 开始检测
	 *
	 * @param device 设备
	 * @param type 检测类型
	 * @param callback 回调结果
	 * @return boolean
	 */
	default boolean startDetection(Device device, int type,
			ICommandCallback callback) {
		// The default returns false and never calls the callback, so callers must not wait on it.
		return false;
	}

	default void stopDetection(Device device, int type) {

	}

}
