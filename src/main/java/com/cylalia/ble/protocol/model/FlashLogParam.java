/*
 * Pairs a flash log type code, one of five constants from 0 to 4, with a file path.
 */
package com.cylalia.ble.protocol.model;

public class FlashLogParam {
    /**
     * Flash Log参数
     */
    public static final int TYPE_DEFAULT = 0;   //正常情况下，此命令不可用
    public static final int TYPE_RESET = 1;
    public static final int TYPE_CALC = 2;
    public static final int TYPE_HARDWARE = 3;
    public static final int TYPE_REBOOT = 4;
    public int type;

    public String filePath;
}
