package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * 设备通知APP结束运动结果应答
 */
public class DeviceNoticeAppExchangeDataStopAppReplyData implements Serializable {


	private static final long serialVersionUID = 1L;
    /** 功能正常 */
    public static final int CODE_SUCCESS = 0; // 功能正常
    /** APP 不在运动模式 */
    public static final int CODE_FAILED_APP_NOT_IN_SOPRT_MODE = 1; // APP 不在运动模式


    /**
     * Same 0 and 1 codes as the pause and resume notices; 0 is success, 1 means the app is not in sport mode.
     */
    public int err_code;

    @Override
    public String toString() {
        return "DeviceNoticeAppExchangeDataStopAppReplyData{" +
                "err_code=" + err_code +
                '}';
    }
}
