/*
 * Carries one pushed packet as a plain mutable holder: a device MAC address, raw bytes, a
 * PacketProfile type and string values. Each field is set and read on its own, with no validation.
 */
package com.calrovia.ble.business.push.msg;

import com.calrovia.ble.bean.constant.PacketProfile;

import java.util.Arrays;
import java.util.List;

public class BasePushMessage {

	private List<String> pushValues;
	private String pushMacAddress;
	private byte[] pushData;
	private PacketProfile pushType;

	public List<String> getPushValues() {
		return pushValues;
	}

	public void setPushValues(List<String> pushValues) {
		this.pushValues = pushValues;
	}

	public String getPushMacAddress() {
		return pushMacAddress;
	}

	public void setPushMacAddress(String pushMacAddress) {
		this.pushMacAddress = pushMacAddress;
	}

	public byte[] getPushData() {
		return pushData;
	}

	public void setPushData(byte[] pushData) {
		this.pushData = pushData;
	}

	public PacketProfile getPushType() {
		return pushType;
	}

	public void setPushType(PacketProfile pushType) {
		this.pushType = pushType;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the byte values rather than the array's identity, and prints null
		// when no data was set.
		return "BasePushMessage [pushMacAddress=" + pushMacAddress + ", pushData=" + Arrays.toString(pushData) + ", pushType=" + pushType + ", pushValues="
				+ pushValues + "]";
	}

}
