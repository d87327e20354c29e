package com.lanmenix.iot.common.devices;

import java.io.Serializable;

/** One product certification from the server; type is a fixed 14-character prefix plus the device name. */
public class CertificationInfo implements Serializable {
    private String type;
    private String key;
    private String value;
    /** 1 = shown on the device. */
    private int enable;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getEnable() {
        return enable;
    }
}
