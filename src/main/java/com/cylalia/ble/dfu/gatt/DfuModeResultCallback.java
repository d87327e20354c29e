/*
 * Passes the result of entering DFU mode to its owning task. Success calls onDfuModeEntered; an
 * error stores its string form in mErrorMessage, logs it and asks the task to retry.
 */
package com.cylalia.ble.dfu.gatt;

import com.cylalia.ble.callback.EnterDfuModeCallback;
import com.cylalia.ble.logs.LogTool;

class DfuModeResultCallback implements EnterDfuModeCallback.ICallBack {
    final EnterDfuModeTask owner;

    DfuModeResultCallback(EnterDfuModeTask dfuModeTask) {
        this.owner = dfuModeTask;
    }

    @Override
    public void onSuccess() {
        owner.onDfuModeEntered();
    }

    @Override
    public void onError(EnterDfuModeCallback.DfuError dfuError) {
        // String concatenation yields "null" instead of throwing when dfuError is null.
        this.owner.mErrorMessage = dfuError + "";
        LogTool.error("WEAR_BLE_DFU_NODIC", "[EnterDFUModeTask] error is " + dfuError);
        this.owner.retry();
    }
}
