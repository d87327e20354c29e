package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * The band's JSON answer about its Bluetooth audio (A2DP / HFP) link; the app only logs it.
 */
public class BtA2dpHfpStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "BtA2dpHfpStatus{}";
    }
}
