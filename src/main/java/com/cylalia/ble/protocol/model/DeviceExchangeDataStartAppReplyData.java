/*
 * Serializable reply for the start-sport exchange. ret_code is 0 on success or 1 when the app is
 * already in sport mode, the opposite failure to the pause and resume replies.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * 通知手表进入运动模式
 */
public class DeviceExchangeDataStartAppReplyData implements Serializable{
	private static final long serialVersionUID = 1L;
    /** 功能正常 */
    public static final int CODE_SUCCESS = 0;
    /** APP 已经在运动模式 */
    public static final int CODE_FAILED_APP_ALERDY_IN_SOPRT_MODE = 1;

    public int ret_code;

    @Override
    public String toString() {
        return "DeviceExchangeDataStartAppReplyData{" +
                "ret_code=" + ret_code +
                '}';
    }
}
