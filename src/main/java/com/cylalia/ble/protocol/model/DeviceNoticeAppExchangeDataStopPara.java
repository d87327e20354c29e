package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * The band's notice (JSON) that the workout was stopped on the band; its content is only logged.
 */
public class DeviceNoticeAppExchangeDataStopPara implements Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "DeviceNoticeAppExchangeDataStopPara{}";
    }
}
