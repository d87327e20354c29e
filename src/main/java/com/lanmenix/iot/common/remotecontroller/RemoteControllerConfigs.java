/*
 * Serializable pairing of a device with a controller class name, with fluent setters that return
 * this for chaining.
 */
package com.lanmenix.iot.common.remotecontroller;

import android.text.TextUtils;

import com.lanmenix.iot.common.devices.Device;

import java.io.Serializable;

/**
 * @Desc iot controller的配置,包含controller所属的设备以及controller的类名.
 */
public class RemoteControllerConfigs implements Serializable {
    private static final long serialVersionUID = -52177111254512976L;
    public Device mDevice;
    public String mRemoteCtlClassName; //controller的类名,用于控制被控设备.

    public Device getDevice() {
        return mDevice;
    }

    public RemoteControllerConfigs setDevice(Device device) {
        mDevice = device;
        return this;
    }

    public String getmRemoteCtlClassName() {
        return mRemoteCtlClassName;
    }

    public RemoteControllerConfigs setmRemoteCtlClassName(String classname) {
        mRemoteCtlClassName = classname;
        return this;
    }

    /**
     * Compares devices with Device.equals and class names with TextUtils.equals, where two nulls
     * match; a null mDevice on this side throws.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RemoteControllerConfigs)) {
            return false;
        }

        RemoteControllerConfigs object = (RemoteControllerConfigs) o;
        return mDevice.equals(object.mDevice) && TextUtils.equals(mRemoteCtlClassName, object.mRemoteCtlClassName);
    }

    /**
     * Hashes the class name alone, or gives 0 when it is null, so configs that are equal by equals
     * also hash equal.
     */
    @Override
    public int hashCode() {
        return mRemoteCtlClassName == null ? 0 : mRemoteCtlClassName.hashCode();
    }
}
