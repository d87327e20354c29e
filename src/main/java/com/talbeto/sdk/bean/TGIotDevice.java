/*
 * Describes one IoT device for the watch as strings for MAC, name and icon, an int device type,
 * and a list of functions.
 */
package com.talbeto.sdk.bean;

import java.util.List;

/**
 * An IoT device shown on the watch: MAC, name, icon name, device type and its functions.
 */
public class TGIotDevice {

    private String mac;
    private String name;
    private String iconName;
    private int deviceType;
    /**
     * The list can mix TGIotFunction subclasses; a reader tells them apart by getType() (1 to 5)
     * or instanceof and casts to reach each subclass's fields. Null until set.
     */
    private List<TGIotFunction> functions;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public List<TGIotFunction> getFunctions() {
        return functions;
    }

    public void setFunctions(List<TGIotFunction> functions) {
        this.functions = functions;
    }
}
