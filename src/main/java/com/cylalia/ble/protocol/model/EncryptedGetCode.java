/*
 * Serializable result of an encrypted code request: auth length, encryption version, bind return
 * code and the encrypted payload as ints.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;
import java.util.Arrays;

public class EncryptedGetCode implements Serializable {
	private static final long serialVersionUID = 1L;
	public int auth_length;
	public int encrypted_version;
	public int bind_ret_code;
	/**
	 * Printed through Arrays.toString, so a null array shows as "null".
	 */
	public int[] encrypted_data;

	@Override
	public String toString() {
		return "EncryptedGetCode{" +
				"auth_length=" + auth_length +
				", encrypted_version=" + encrypted_version +
				", bind_ret_code=" + bind_ret_code +
				", encrypted_data=" + Arrays.toString(encrypted_data) +
				'}';
	}
}
