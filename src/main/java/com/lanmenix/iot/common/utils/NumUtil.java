/*
 * Number helpers that parse strings with fallback values and round decimals.
 */
package com.lanmenix.iot.common.utils;

import java.math.BigDecimal;

public class NumUtil {
	public static double roundDown(double value, int scale) {
		double p = Math.pow(10, scale);
		// Truncates toward zero: 3.14159 at scale 2 gives 314.159, cast to 314, so 3.14.
		return ((int)(value * p)) / p;
	}

	public static Integer parseIntIfPresent(String s) {
		if (s == null || s.equals("")) {
			return 0;
		} else {
			return parseIntOrZero(s);
		}
	}

	public static Integer parseIntOrZero(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception ignored) {
			return 0;
		}
	}

	public static float parseFloatOrNegative(String s) {
		if (s == null || s.equals("")) {
			return -1f;
		}
		// 非法情况：逗号分隔小数点。
		if (s.contains(",")) {
			// "3,5" becomes "3.5"; -1 doubles as the failure value.
			s = s.replaceAll(",", ".");
		}
		try {
			return Float.parseFloat(s);
		} catch (Exception e) {
			return -1f;
		}
	}
	/**
	 * 将浮点数保留2位小数，四舍五入
	 * @param ft
	 * @return
	 */
	public static double roundToTwoDecimals(float ft) {
		// Going through the float's string avoids its binary expansion, so 2.345f rounds up to
		// 2.35.
		BigDecimal bg = new BigDecimal(ft + "");
		return bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
