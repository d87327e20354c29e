/*
 * Converts the watch's drinking-reminder settings from a TG SDK reply with
 * ConvertUtils.toDrinkWaterReminder and reports the result, or a failure, to every listener in
 * callbacks under HealthDataSyncCmd.DRINK_REMIND.
 */
package com.lanmenix.iot.bracelet.talbeto;

import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.devices.BleDevice;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.bean.TGRemindDrinking;

import java.util.List;

class DrinkRemindCallback implements TGCallback {

    BleDevice device;
    /**
     * Raw list whose elements must be IDataResultCallback instances; a null or empty list means
     * the reply is dropped.
     */
    List callbacks;

    @Override
    public void onSuccess(Object o) {
        onResult((TGRemindDrinking) o);
    }

    public void onResult(TGRemindDrinking result) {
        PullDataUtils.notifyDataSuccess(device, HealthDataSyncCmd.DRINK_REMIND, ConvertUtils.toDrinkWaterReminder(result), callbacks);
    }

    @Override
    public void onFailure(Throwable t) {
        PullDataUtils.notifyDataFailure(device, HealthDataSyncCmd.DRINK_REMIND, t, callbacks);
    }
}
