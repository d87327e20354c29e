package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * The band's JSON answer with its health monitoring switches; no app code reads its content.
 */
public class AllHealthMonitorSwitch implements Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "AllHealthMonitorSwitch{}";
    }
}
