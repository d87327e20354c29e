package com.lanmenix.iot.common.model;

import java.io.Serializable;

/** A device as the legacy bind request sends it: app, MAC, firmware, its SID and display name. */
public class DeviceBean implements Serializable {
    public String appId;
    public String mac;
    public String otaVersion;
    public String sId;
    public String name;
}
