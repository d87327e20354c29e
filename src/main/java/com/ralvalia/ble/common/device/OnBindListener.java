package com.ralvalia.ble.common.device;

import com.ralvalia.ble.common.model.entity.RalvaliaDeviceBindInfo;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.error.ServerError;

/**
 * The steps of binding a watch: connecting, waiting for the user to confirm on the watch,
 * binding; then the server bind of the watch's credential, and the result.
 */
public interface OnBindListener {
    void onConnecting();

    void onConfirming();

    void onBinding();

    /** Binds the watch on the server; the callback's answer goes back to the watch. */
    void onServerBind(RalvaliaDeviceBindInfo bindInfo, AsyncBleCallback<Void, ServerError> callback);

    void onSuccess();

    void onFailure(BleError error);
}
