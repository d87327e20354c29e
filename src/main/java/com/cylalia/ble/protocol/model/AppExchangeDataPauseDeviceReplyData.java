package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * The band's reply (JSON, command 607) to the pause; err_code 0 is success.
 */
public class AppExchangeDataPauseDeviceReplyData implements Serializable {
    private static final long serialVersionUID = 1L;

    public int err_code;

    @Override
    public String toString() {
        return "AppExchangeDataPauseDeviceReplyData{" +
                "err_code=" + err_code +
                '}';
    }
}
