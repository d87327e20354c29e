/*
 * Serializable incoming call record with the contact name and number. toString quotes both, so a
 * missing name prints as 'null'.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * 来电信息类，其中保存联系人和来电号码
 */
public class IncomingCallInfo implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * 联系人名称
	 */
	public String name;
	/**
	 * 来电号码
	 */
	public String phoneNumber;

	@Override
	public String toString() {
		return "IncomingCallInfo{" +
				"name='" + name + '\'' +
				", phoneNumber='" + phoneNumber + '\'' +
				'}';
	}
}
