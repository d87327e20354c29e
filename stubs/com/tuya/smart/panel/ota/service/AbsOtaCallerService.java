// Stand-in for the Tuya panel SDK (not served by any registry): device panels are React Native pages of the vendor; no panel host is in this build.
package com.tuya.smart.panel.ota.service;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/** Firmware upgrade page of a device, reached from its panel. */
public abstract class AbsOtaCallerService extends MicroService {
    public abstract boolean isSupportUpgrade(String devId);

    public abstract void goFirmwareUpgrade(Context context, String devId);
}
