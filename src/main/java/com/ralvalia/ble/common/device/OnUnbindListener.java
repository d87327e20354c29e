package com.ralvalia.ble.common.device;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

/**
 * Unbinding a watch: the server unbind first, then the result.
 */
public interface OnUnbindListener {
    void onServerUnbind(AsyncBleCallback<Void, BleError> callback);

    void onSuccess();

    void onFailure(BleError error);
}
