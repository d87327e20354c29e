/*
 * Serializable pause reply holding one ret_code: 0 for success, or 1 when the app is not in sport
 * mode.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * 设置手表进入暂停状态
 */
public class DeviceExchangeDataPauseAppReplyData implements Serializable{

    /** 功能正常 */
    public static final int CODE_SUCCESS = 0; // 功能正常
    /** APP 不在运动模式 */
    public static final int CODE_FAILED_APP_NOT_IN_SOPRT_MODE = 1; // APP 不在运动模式，需要设备处理

	private static final long serialVersionUID = 1L;

    public int ret_code;

}
