package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * Anti-lost mode: 1 on, 0 off, as the settings set it.
 */
public class AntiLostMode implements Serializable {
    private static final long serialVersionUID = 1L;

    public int mode;

    @Override
    public String toString() {
        return "AntiLostMode{" +
                "mode=" + mode +
                '}';
    }
}
