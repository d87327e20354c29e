/*
 * Converts the watch's sedentary-reminder settings with ConvertUtils.toLongSit and reports the
 * result, or a failure, to every listener in callbacks under HealthDataSyncCmd.LONG_SIT_REMIND.
 */
package com.lanmenix.iot.bracelet.talbeto;

import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.devices.BleDevice;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.bean.TGSedentaryConfig;

import java.util.List;

class LongSitRemindCallback implements TGCallback {

    BleDevice device;
    List callbacks;

    @Override
    public void onSuccess(Object o) {
        onResult((TGSedentaryConfig) o);
    }

    public void onResult(TGSedentaryConfig result) {
        PullDataUtils.notifyDataSuccess(device, HealthDataSyncCmd.LONG_SIT_REMIND, ConvertUtils.toLongSit(result), callbacks);
    }

    @Override
    public void onFailure(Throwable t) {
        // Listeners get onError with empty strings for both values; the Throwable itself is not
        // passed on.
        PullDataUtils.notifyDataFailure(device, HealthDataSyncCmd.LONG_SIT_REMIND, t, callbacks);
    }
}
