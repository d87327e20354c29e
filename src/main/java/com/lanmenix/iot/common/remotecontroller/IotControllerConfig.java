/*
 * Serializable holder tying a device to its icon, its list of functions and a controller class
 * name; IotControllerHelper puts it in its register intents.
 */
package com.lanmenix.iot.common.remotecontroller;

import android.graphics.Bitmap;

import com.lanmenix.iot.common.devices.Device;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * @Desc iot controller的配置.
 */
public class IotControllerConfig implements Serializable {
    private Device mDevice; //设备
    private Bitmap icon;//图标
    private List<IotFunction> iotFunctions; //iot controller的功能
    private String className; //controller的类名,用于控制被控设备.

    public Device getDevice() {
        return mDevice;
    }

    public void setDevice(Device device) {
        mDevice = device;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public List<IotFunction> getIotFunctions() {
        return iotFunctions;
    }

    public void setIotFunctions(List<IotFunction> iotFunctions) {
        this.iotFunctions = iotFunctions;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Hashes only the device's mac, so two configs for the same device with different class names
     * get the same hash yet are unequal; a null mDevice throws NullPointerException.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mDevice.mac);
    }

    /**
     * Equal only when both devices are equal by Device.equals and the class names match, with two
     * null names counting as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IotControllerConfig)) {
            return false;
        }

        IotControllerConfig object = (IotControllerConfig) o;
        return mDevice.equals(object.mDevice) && Objects.equals(this.className, object.className);
    }
}
