/*
 * Starts a login for one WatchDevice and reports through a LoginCallback that wraps the caller's
 * callback. It fails at once with code 52 when the device has no MAC and with code 47 when system
 * Bluetooth is off. Those codes are not 27, so they reach the caller without a retry. Otherwise it
 * starts a connection with a StartConnectCallback built from the device's login manager. If the
 * device is already connecting or connected, it only logs and returns, so no callback is invoked
 * by this run.
 */
package com.ralvalia.watch.adapter.device;

import app.bind.LoginOps;
import app.bind.StartConnectCallback;

import android.text.TextUtils;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.BleUtil;

public class WatchDevice$LoginTask implements Runnable {
    public final WatchDevice device;
    public final AsyncBleCallback<Void, BleError> callback;

    /**
     * The raw callback is stored through an unchecked assignment and may be null; LoginCallback
     * checks for null before forwarding.
     */
    public WatchDevice$LoginTask(WatchDevice device, AsyncBleCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void run() {
        LoginOps loginManager = device.getLoginManager();
        AsyncBleCallback<Void, BleError> loginCallback = new WatchDevice$LoginTask$LoginCallback(this);
        if (TextUtils.isEmpty(device.getMac())) {
            loginCallback.sendFailureMessage(new BleError(52, "mac is null"));
        } else if (!BleUtil.isBleEnabled()) {
            loginCallback.sendFailureMessage(new BleError(47, "system bluetooth is closed"));
        } else {
            BleLogger.i("ralvalia-wa-login", "startLogin device=" + device.toString());
            // only start a new connection when none is running or established
            if (device.isConnecting()) {
                BleLogger.e("ralvalia-wa-login", "device is connecting and return");
            } else if (device.isConnected()) {
                BleLogger.e("ralvalia-wa-login", "device is connected and return");
            } else {
                device.startConnect(new StartConnectCallback(loginManager, device, loginCallback));
            }
        }
    }
}
