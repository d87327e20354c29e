/*
 * Serializable holder with one public int field and a toString for logging.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * Screen display mode.
 */
public class DisplayMode implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * No mode codes are defined in this class, and any int is accepted.
     */
    public int mode;

    @Override
    public String toString() {
        return "DisplayMode{" +
                "mode=" + mode +
                '}';
    }
}
