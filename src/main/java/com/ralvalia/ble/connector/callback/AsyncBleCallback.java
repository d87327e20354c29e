package com.ralvalia.ble.connector.callback;

import android.os.Bundle;

import com.ralvalia.ble.connector.error.BleError;

import java.util.UUID;

/**
 * Result callback of one BLE step. As in AsyncBleConnectCallback, the send methods call the
 * matching handler directly on the caller's thread; callers post to BleHandler where they need
 * another thread.
 */
public abstract class AsyncBleCallback<T, E extends BleError> {

    public abstract void onSuccess(T result);

    public abstract void onFailure(E error);

    public void onProgress(float progress) {
    }

    public void onUpdate(Bundle bundle) {
    }

    public void onStart() {
    }

    public void onWrite() {
    }

    /** A notification that arrived while this callback waits for the device's answer. */
    public void onResponse(UUID serviceUuid, UUID characteristicUuid, byte[] value) {
    }

    public void sendSuccessMessage(T result) {
        onSuccess(result);
    }

    public void sendFailureMessage(E error) {
        onFailure(error);
    }

    public void sendProgressMessage(float progress) {
        onProgress(progress);
    }

    public void sendUpdateMessage(Bundle bundle) {
        onUpdate(bundle);
    }

    public void sendStartMessage() {
        onStart();
    }

    public void sendWriteSuccessMessage() {
        onWrite();
    }

    public void sendResponseMessage(UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        onResponse(serviceUuid, characteristicUuid, value);
    }
}
