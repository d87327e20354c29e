package com.lanmenix.iot.headset.tl.internal.connect.common;

/**
 * One Bluetooth link of a device; released when the device lets it go.
 */
public interface IConnection {

    void release();
}
