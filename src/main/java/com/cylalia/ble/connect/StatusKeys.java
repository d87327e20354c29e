/*
 * Holds string keys and bracketed message texts for scan status, connect type, connect status and
 * connection failure cause.
 */
package com.cylalia.ble.connect;

/**
 * 扫描、连接状态相关的Key及消息字符串
 */
public class StatusKeys {
    public static final String SCAN_KEY = "scan";

    public static final String SCAN_STATUS_KEY = "scan_status";     // 扫描状态字符串
    public static final String SCAN_SUCCESS_MSG = "[成功]";
    public static final String NO_DEVICE_FOUND_MSG = "[未扫描到任何设备]";
    public static final String TARGET_NOT_FOUND_MSG = "[未扫描到目标设备]";


    public static final String CONNECT_TYPE_USER = "connect_type_user";     // 用户手动连接
    public static final String CONNECT_TYPE_AUTO = "connect_type_auto";     // 自动连接

    public static final String CONNECT_STATUS_KEY = "connect_status";       // 连接状态字符串
    /**
     * This has the same text as SCAN_SUCCESS_MSG, so the text alone does not show whether a scan
     * or a connect succeeded.
     */
    public static final String CONNECT_SUCCESS_MSG = "[成功]";
    public static final String CONNECT_FAILED_MSG = "[失败]";
    public static final String DISCONNECTED_MSG = "[马上又断线]";
    public static final String TIMEOUT_MSG = "[超时]";


    public static final String CONNECT_FAILED_CAUSE_KEY = "connect_failed_cause";       // 连接失败原因
}
