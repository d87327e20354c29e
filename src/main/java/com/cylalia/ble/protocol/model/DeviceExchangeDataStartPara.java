package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * A workout that the band started and shares with the app: the band's JSON notice that it started.
 * No app code reads its content.
 */
public class DeviceExchangeDataStartPara implements Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "DeviceExchangeDataStartPara{}";
    }
}
