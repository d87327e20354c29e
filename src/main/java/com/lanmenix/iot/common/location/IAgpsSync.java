package com.lanmenix.iot.common.location;

import android.content.Context;

import com.lanmenix.iot.common.devices.Device;

/**
 * Brings the AGPS (assisted GPS) data of a wearable up to date; served under "/link/AGPS_SYNC".
 */
public interface IAgpsSync {
    void sync(Context context, Device device);
}
