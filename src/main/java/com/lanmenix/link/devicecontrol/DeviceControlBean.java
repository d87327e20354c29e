/*
 * Mutable per-device state behind one device control, keyed by mac: display name, type code,
 * status text, value range and current value, switch and offline flags, and the device's IoT
 * function list. updateFunction and findFunction both match functions by getFunctionNameEnum using
 * TextUtils.equals, so a null name matches only another null name. Both do nothing useful until
 * setIotFunctions has supplied a list.
 */
package com.lanmenix.link.devicecontrol;

import android.text.TextUtils;

import com.lanmenix.iot.common.remotecontroller.IotFunction;

import java.util.List;

public class DeviceControlBean {
    private String mac;//唯一标识
    private String showName;
    /**
     * Raw device type code; DeviceControlService passes it to DCManagerFactory.getManager to pick
     * the per-type manager.
     */
    private int type;
    /**
     * For some devices this text is rebuilt from its previous value, so whatever is stored here is
     * the input to the next update.
     */
    private String statusText;

    /**
     * Stored as given; nothing here keeps currentValue between minValue and maxValue.
     */
    private int maxValue;
    private int minValue;
    private int currentValue;
    private boolean switchOn; //开关
    private boolean offLine;
    /**
     * Held by reference, not copied, so updateFunction also changes the list the caller passed to
     * setIotFunctions.
     */
    private List<IotFunction> iotFunctions;


    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStatusText() {
        return statusText;
    }


    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setIotFunctions(List<IotFunction> iotFunctions) {
        this.iotFunctions = iotFunctions;
    }


    public boolean isOffLine() {
        return offLine;
    }

    public void setOffLine(boolean offLine) {
        this.offLine = offLine;
    }

    /**
     * Replaces only the first entry whose name enum equals the new one; if none matches, the
     * function is not added, so a new function kind needs setIotFunctions. iotFunction must be
     * non-null.
     */
    public void updateFunction(IotFunction iotFunction) {
        if (this.iotFunctions == null) {
            return;
        }
        for (int i = 0; i < iotFunctions.size(); i++) {
            if (TextUtils.equals(iotFunctions.get(i).getFunctionNameEnum(),
                    iotFunction.getFunctionNameEnum())) {
                iotFunctions.set(i, iotFunction);
                break;
            }
        }
    }

    /**
     * Linear scan that returns the first function with this name enum, or null when none matches
     * or no list is set.
     */
    public IotFunction findFunction(String functionNameEnum) {
        if (this.iotFunctions == null) {
            return null;
        }
        for (IotFunction function : iotFunctions) {
            if (TextUtils.equals(function.getFunctionNameEnum(), functionNameEnum)) {
                return function;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // The labels use m-prefixed names such as mShowName and mSwitchValue that differ from the
        // field names, so log searches must use these labels.
        return "DeviceControlBean{" +
                "mac='" + mac + '\'' +
                ", mShowName='" + showName + '\'' +
                ", mType=" + type +
                ", mStatusText='" + statusText + '\'' +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", mCurrentValue=" + currentValue +
                ", mSwitchValue=" + switchOn +
                ", isOffLine=" + offLine +
                ", mIotFunctions=" + iotFunctions +
                '}';
    }
}
