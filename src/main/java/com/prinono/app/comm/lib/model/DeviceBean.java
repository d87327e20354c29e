/*
 * Serializable holder of public string fields about a device and phone; with no methods, every
 * field starts null.
 */
package com.prinono.app.comm.lib.model;

import java.io.Serializable;

public class DeviceBean implements Serializable {
    public String name;
    public String mac;
    public String sId;
    public String otaVersion;
    public String appId;
    public String phoneModel;
    public String phonePower;
    public String phoneImei;
    public String phoneOs;
}
