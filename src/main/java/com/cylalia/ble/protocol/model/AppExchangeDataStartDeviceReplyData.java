package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * The band's reply (JSON, command 601) to the app's start.
 */
public class AppExchangeDataStartDeviceReplyData implements Serializable {
    private static final long serialVersionUID = 1L;

    public int ret_code;

    @Override
    public String toString() {
        return "AppExchangeDataStartDeviceReplyData{" +
                "ret_code=" + ret_code +
                '}';
    }
}
