/*
 * Provides empty handlers for device-to-app requests such as find-phone, anti-lost notice and
 * one-key SOS. For generic control events it only logs the event type.
 */
package com.lanmenix.link.sport.odmframework.callback;

import com.lanmenix.iot.common.log.LogUtil;
import com.cylalia.ble.callback.DeviceControlAppCallBack;

public class BaseDeviceControlAppCallBack implements DeviceControlAppCallBack.ICallBack {

    @Override
    public void onFindPhone(boolean open, long startTimeStamp) {

    }

    @Override
    public void onAntiLostNotice(boolean open, long startTimeStamp) {

    }

    @Override
    public void onOneKeySOS(boolean open, long startTimeStamp) {


    }

    @Override
    public void onControlEvent(DeviceControlAppCallBack.DeviceControlEventType deviceControlEventType, int value) {

        // A null event type would throw a NullPointerException here, because toString is called on
        // it directly.
        LogUtil.d(deviceControlEventType.toString());

    }

}
