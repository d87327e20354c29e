package com.ralvalia.watch.protocol.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

import java.util.UUID;

/**
 * Result callback of one protocol request (a PB or JSON request to the watch). As in
 * AsyncProtocolConnectCallback, the results are delivered on the looper of the thread that built
 * the callback (the main looper for a thread without one): the callers arm timeout handlers on
 * Looper.myLooper() inside onSuccess.
 */
public abstract class AsyncProtocolCallback<T, E extends BleError> extends AsyncBleCallback<T, E> {
    private final Handler handler;

    public AsyncProtocolCallback() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void sendSuccessMessage(T result) {
        handler.post(() -> onSuccess(result));
    }

    @Override
    public void sendFailureMessage(E error) {
        handler.post(() -> onFailure(error));
    }

    @Override
    public void sendProgressMessage(float progress) {
        handler.post(() -> onProgress(progress));
    }

    @Override
    public void sendUpdateMessage(Bundle bundle) {
        handler.post(() -> onUpdate(bundle));
    }

    @Override
    public void sendStartMessage() {
        handler.post(this::onStart);
    }

    @Override
    public void sendWriteSuccessMessage() {
        handler.post(this::onWrite);
    }

    @Override
    public void sendResponseMessage(UUID serviceUuid, UUID characteristicUuid, byte[] value) {
        handler.post(() -> onResponse(serviceUuid, characteristicUuid, value));
    }
}
