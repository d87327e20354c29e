// Stand-in for the Tuya panel SDK (not served by any registry): device panels are React Native pages of the vendor; no panel host is in this build.
package com.tuya.smart.panel.ota.service;

import android.content.Context;

/** No device cloud offers firmware here, so no device supports an upgrade. */
public class OtaCallerService extends AbsOtaCallerService {
    @Override
    public boolean isSupportUpgrade(String devId) {
        return false;
    }

    @Override
    public void goFirmwareUpgrade(Context context, String devId) {
    }
}
