package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * The band's reply (JSON, command 609) to the resume; err_code 0 is success.
 */
public class AppExchangeDataResumeDeviceReplyData implements Serializable {
    private static final long serialVersionUID = 1L;

    public int err_code;

    @Override
    public String toString() {
        return "AppExchangeDataResumeDeviceReplyData{" +
                "err_code=" + err_code +
                '}';
    }
}
