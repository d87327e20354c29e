/*
 * Hearing detection and enhancement operations for a device: starting detection, enhancement
 * settings, per-ear packet and data writes, restore and enable toggling. Every method has a
 * default, so an implementation overrides only what it supports. Otherwise the boolean methods
 * return false and the void query does nothing.
 */
package com.lanmenix.iot.headset.contract.contract;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo;
import com.lanmenix.iot.headset.contract.bean.HearIdRestoreData;
import com.lanmenix.iot.headset.contract.callback.ICommandCallback;

import java.util.List;

public interface IHearIdContract {

	/**
	 * The default never invokes the callback, so a caller waiting on it gets no result unless an
	 * implementation overrides this method.
	 */
	default boolean startHearIdDetection(Device device, int type, int ear, ICommandCallback callback) {
		return false;
	}

	default boolean setHearIdEnhance(Device device, int type, int enable, String earSn, List<HearIdEnhanceInfo> infoList, ICommandCallback callback) {
		return false;
	}

	default boolean sendHearIdPacket(Device device, int ear, int packIndex, byte[] packetData, ICommandCallback callback) {
		return false;
	}

	default boolean applyHearIdEnhance(Device device, int side, List<HearIdEnhanceInfo> hearIdEnhanceResult) {
		return false;
	}

	default boolean writeHearIdData(Device device, int ear, byte[] data) {
		return false;
	}

	default boolean setHearIdEnhanceInfo(Device device, HearIdEnhanceInfo hearIdEnhanceInfo, ICommandCallback callback) {
		return false;
	}

	default boolean restoreHearId(Device device, List<HearIdRestoreData> restoreData) {
		return false;
	}

	default boolean setHearIdEnabled(Device device, boolean enabled, ICommandCallback callback) {
		return false;
	}

	/**
	 *
	 * @param device
	 * @param type
	 * @param callback
	 * 查询听力检测数据
	 */
	default void queryHearIdData(Device device,int type,ICommandCallback callback){
	}

	default boolean isHearIdSupported(Device device) {
		return false;
	}


}
