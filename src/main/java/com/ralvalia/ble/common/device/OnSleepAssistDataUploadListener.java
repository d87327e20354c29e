package com.ralvalia.ble.common.device;

import com.ralvalia.ble.common.model.entity.SleepAssistData;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

/**
 * Receives the sleep-assist motion data to upload, and the wake-up time (seconds) it detected.
 */
public interface OnSleepAssistDataUploadListener {
    void onUpload(SleepAssistData sleepAssistData, AsyncBleCallback<Boolean, BleError> callback);

    default void onWakeupChange(long time) {
    }
}
