package com.lanmenix.iot.common.callback;

import android.os.Bundle;

import com.lanmenix.iot.common.devices.BleDevice;

/** A health event (for example an alert) from a wearable. */
public interface IHealthEventCallback {
    void onHealthEvent(BleDevice device, int eventId, Bundle bundle);
}
