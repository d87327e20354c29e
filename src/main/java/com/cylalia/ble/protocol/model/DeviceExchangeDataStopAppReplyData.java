package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * 设置手表停止运动模式
 */
public class DeviceExchangeDataStopAppReplyData implements Serializable {

    /** 功能正常 */
    public static final int CODE_SUCCESS = 0; // 功能正常
    /** APP 不在运动模式 */
    public static final int CODE_FAILED_APP_NOT_IN_SOPRT_MODE = 1; // APP 不在运动模式
	private static final long serialVersionUID = 1L;

    /**
     * APP 连接断开前的运动距离
     */
    public int distance;

    /**
     * Uses the codes above: 0 for success, 1 when the app is not in sport mode.
     */
    public int ret_code;

}
