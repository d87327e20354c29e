/*
 * Serializable reply for the resume-sport exchange. ret_code holds 0 on success or 1 when the app
 * is not in sport mode, and toString prints only that code.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * 通知手表恢复运动
 */
public class DeviceExchangeDataResumeAppReplyData  implements Serializable{

    /** 功能正常 */
    public static final int CODE_SUCCESS = 0; // 功能正常
    /** APP 不在运动模式 */
    public static final int CODE_FAILED_APP_NOT_IN_SOPRT_MODE = 1; // APP 不在运动模式

	private static final long serialVersionUID = 1L;

    public int ret_code;
    @Override
    public String toString() {
        return "DeviceExchangeDataResumeAppReplyData{" +
                "ret_code=" + ret_code +
                '}';
    }
}
