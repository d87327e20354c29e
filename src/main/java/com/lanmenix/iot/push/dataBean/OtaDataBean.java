/*
 * Holds the mac, name, device type and version of a firmware update entry, and exposes read-only
 * getters plus a toString of all four fields.
 */
package com.lanmenix.iot.push.dataBean;

public class OtaDataBean {
    private String mac;
    private String name;
    /**
     * deviceType has no getter; it only appears in toString.
     */
    private String deviceType;
    private String version;

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "OtaDataBean{" +
                "mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
