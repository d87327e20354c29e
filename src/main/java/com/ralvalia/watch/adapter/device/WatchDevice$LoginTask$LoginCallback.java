/*
 * Receives the outcome of one login attempt and relays it to the caller's callback held by the
 * owning LoginTask. On failure with code 27, nothing is relayed; instead a retry is posted to the
 * UI handler after 2000 ms, and it starts a new login with the same caller callback. Every other
 * failure, and every success, goes straight to the caller when that callback is non-null.
 */
package com.ralvalia.watch.adapter.device;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BleHandler;
import com.ralvalia.ble.connector.log.BleLogger;

public class WatchDevice$LoginTask$LoginCallback extends AsyncBleCallback<Void, BleError> {
    public final WatchDevice$LoginTask loginTask;

    public WatchDevice$LoginTask$LoginCallback(WatchDevice$LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-device", "startLogin " + " mac=" + loginTask.device.getMac() + " " + "onFailure:" + error);
        // A null error skips the retry branch and is forwarded to the caller as null.
        if (error != null && error.getCode() == 27) {
            BleLogger.e("ralvalia-wa-device", "startLogin " + "BLE_WAIT_RESPONSE_TIMEOUT and retry login");
            BleHandler.getUiHandler().postDelayed(new WatchDevice$LoginTask$LoginCallback$RetryLoginTask(this), 2000);
        } else if (loginTask.callback != null) {
            loginTask.callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(Void response) {
        BleLogger.i("ralvalia-wa-device", "login onSuccess mac=" + loginTask.device.getMac());
        if (loginTask.callback != null) {
            loginTask.callback.sendSuccessMessage(response);
        }
    }
}
