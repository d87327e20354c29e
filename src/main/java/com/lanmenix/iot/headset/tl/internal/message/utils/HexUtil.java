/*
 * Formats integers and byte arrays as hex text: toHex gives lowercase digits padded to an even
 * count, and bytesToHex gives two uppercase digits per byte, with null for null input.
 */
package com.lanmenix.iot.headset.tl.internal.message.utils;

import java.util.Locale;

public class HexUtil {

	public static String toHex(int value) {
		// Negative values print as eight two's-complement digits and only the last two are kept,
		// so -1 gives ff.
		if (value < 0) {
			String s = Integer.toHexString(value);
			return s.substring(s.length() - 2, s.length());
		} else {
			if (16 > value) {
				return "0" + Integer.toHexString(value);
			} else {
				String ss = Integer.toHexString(value);
				//如果是奇数位，需要补零，例如 0xfff  需要补成0fff
				if (ss.length() % 2 != 0) {
					ss = "0" + ss;
				}
				return ss;
			}
		}
	}

	/**
	 * 将字节数组打印为十六进制数
	 *
	 * @param bytes 数组
	 * @return 十六进制字符串
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("");
		for (byte oneByte : bytes) {
			String temp = Integer.toHexString(oneByte & 0xFF);
			if (temp.length() == 1) { //输出如果不足两位，则前面补零
				sb.append("0" + temp);
			} else {
				sb.append(temp);
			}
		}
		return sb.toString().toUpperCase(Locale.US).trim();
	}
}
