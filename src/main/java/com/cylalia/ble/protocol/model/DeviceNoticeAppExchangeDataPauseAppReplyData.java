/*
 * Serializable reply to the device's pause-sport notice. err_code is 0 when the pause works, or 1
 * when the app is not in sport mode and the device must handle it.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * 设备通知APP暂停运动结果应答类
 */
public class DeviceNoticeAppExchangeDataPauseAppReplyData  implements Serializable {

	private static final long serialVersionUID = 1L;
    /** 功能正常 */
    public static final int CODE_SUCCESS = 0; // 功能正常
    /** APP 不在运动模式 */
    public static final int CODE_FAILED_APP_NOT_IN_SOPRT_MODE = 1; // APP 不在运动模式，需要设备处理

    public int err_code;

    @Override
    public String toString() {
        return "DeviceNoticeAppExchangeDataPauseAppReplyData{" +
                "err_code=" + err_code +
                '}';
    }
}
