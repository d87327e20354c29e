package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * The band's firmware version in its parts (the app joins them as version3.version2.version2_5.version1), from its JSON answer.
 */
public class FirmwareAndBt3Version implements Serializable {
    private static final long serialVersionUID = 1L;

    public int firmware_version1;
    public int firmware_version2;
    public int firmware_version2_5;
    public int firmware_version3;

    @Override
    public String toString() {
        return "FirmwareAndBt3Version{" +
                "firmware_version1=" + firmware_version1 +
                ", firmware_version2=" + firmware_version2 +
                ", firmware_version2_5=" + firmware_version2_5 +
                ", firmware_version3=" + firmware_version3 +
                '}';
    }
}
