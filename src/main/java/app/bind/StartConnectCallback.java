/*
 * Handles the device status returned when a connection starts, then begins the login handshake. A
 * failed request or an unbound device ends in logout and an error report. For a bound device with
 * a stored token, the Base64 token is decoded, a 5000 ms timeout is posted on a
 * LoginTickTimeoutHandler, and notifications are enabled on the token characteristic.
 * LoginNotifyCallback and RalvaliaLoginCallback carry the exchange from there, and results reach
 * the outer callback through LoginRalvaliaCallback.
 */
package app.bind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;

/**
 * 登录开始的回调
 */
public class StartConnectCallback extends AsyncProtocolCallback {
    public final LoginOps manager;
    public final WatchDevice device;
    public final AsyncBleCallback callback;

    public StartConnectCallback(LoginOps manager, WatchDevice device, AsyncBleCallback callback) {
        this.manager = manager;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError e) {
        BleLogger.e("ralvalia-wa-login", "startConnect onFailure:" + e);
        // The original error e is reported whichever way logout ends; logout's own error is
        // discarded.
        device.logout(e, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError bleError) {
                if (callback != null) {
                    callback.sendFailureMessage(e);
                }
            }

            @Override
            public void onSuccess(Void aVoid) {
                if (callback != null) {
                    callback.sendFailureMessage(e);
                }
            }
        });
    }

    @Override
    public void onSuccess(Object o) {
        PBDevice.DeviceStatus deviceStatus = (PBDevice.DeviceStatus) o;

        // Error 46 is created here for an unbound device, and LoginFailureCallback handles the
        // report once logout completes.
        if (!deviceStatus.getRalvaliaBindStatus()) {
            BleLogger.e("ralvalia-wa-login", "startConnect onSuccess, but device is unbind");
            BleError e = new BleError(46, "device is unbind");
            device.logout(e, new LoginFailureCallback(this, e));
            return;
        }

        LoginOps ops = manager;
        PbDevice pbDevice = device;
        AsyncBleCallback<Void, BleError> loginCallback = new LoginRalvaliaCallback(this);
        BleLogger.i("ralvalia-wa-login", "startLoginRalvalia");
        // A null or empty token fails with code 50 through loginCallback before any handler or
        // notification is set up.
        if (TextUtils.isEmpty(pbDevice.getToken())) {
            BleLogger.e("ralvalia-wa-login", "startLoginRalvalia, device token is null");
            loginCallback.sendFailureMessage(new BleError(50, "startLoginRalvalia device token is null"));
            return;
        }
        BleLogger.i("ralvalia-wa-login", "startLoginRalvalia, device token is set");
        byte[] token = Base64Coder.decode(pbDevice.getToken());
        RalvaliaLoginCallback ralvaliaLoginCallback = new RalvaliaLoginCallback(ops, token, pbDevice, loginCallback);
        BleLogger.i("ralvalia-wa-login", "startRalvaliaLoginSession");
        // message 1 stays pending as a 5 s timeout until the token notification arrives
        Handler handler = new LoginTickTimeoutHandler(ops, Looper.myLooper(), ralvaliaLoginCallback);
        handler.sendMessageDelayed(Message.obtain(handler, 1), 5000L);
        // The handler, with message 1 already pending, is handed to LoginNotifyCallback together
        // with the login callback.
        pbDevice.setNotify(BleSetting.SERVICE_MI, BleSetting.CHARACTER_MI_TOKEN,
                new LoginNotifyCallback(ops, pbDevice, handler, ralvaliaLoginCallback));
    }
}
