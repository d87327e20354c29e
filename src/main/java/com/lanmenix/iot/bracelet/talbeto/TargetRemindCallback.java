/*
 * Converts the watch's goal settings with ConvertUtils.toGoalDomain and reports them, or a
 * failure, to every listener under HealthDataSyncCmd.TARGET_REMIND.
 */
package com.lanmenix.iot.bracelet.talbeto;

import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.devices.BleDevice;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.bean.TGTargetConfig;

import java.util.List;

class TargetRemindCallback implements TGCallback {

    BleDevice device;
    List callbacks;

    @Override
    public void onSuccess(Object o) {
        // The SDK reply must be a TGTargetConfig; any other type throws ClassCastException here.
        onResult((TGTargetConfig) o);
    }

    public void onResult(TGTargetConfig result) {
        PullDataUtils.notifyDataSuccess(device, HealthDataSyncCmd.TARGET_REMIND, ConvertUtils.toGoalDomain(result), callbacks);
    }

    @Override
    public void onFailure(Throwable t) {
        PullDataUtils.notifyDataFailure(device, HealthDataSyncCmd.TARGET_REMIND, t, callbacks);
    }
}
