/*
 * Exposes one public static string constant, code, and nothing else.
 */
package com.calrovia.ble.bean.constant;

public class Security {
    public static final String code = "1.4.0.25";
}
