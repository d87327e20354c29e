/*
 * Serializable device record with public fields for names, numeric id, image URL or resource, and
 * MAC address.
 */
package com.prinono.app.comm.lib.model;

import java.io.Serializable;

public class Device implements Serializable {
    public String bluetoothName;
    public String displayName;
    public int id;
    public String imageUrl;
    public int imageRes;
    public String mac;
    public String name;

    /**
     * Omits id and imageRes, and puts fields back to back with no separator after each value.
     */
    @Override
    public String toString() {
        return "Device{" +
                "name='" + name + '\'' +
                "bluetoothName='" + bluetoothName + '\'' +
                "displayName='" + displayName + '\'' +
                "mac='" + mac + '\'' +
                "imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
