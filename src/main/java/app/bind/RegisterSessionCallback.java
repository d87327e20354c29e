/*
 * Starts the token exchange once the session has been registered, and anchors the chain: every
 * later callback reaches the manager, device and outer callback through this object. On success it
 * reuses the device's stored token or creates one. It encrypts the token with a key mixed from the
 * reversed MAC and the encrypted product id, arms a timeout, and writes the result to the token
 * characteristic. The reply goes to TokenGenerateCallback, which leads to GenerateTokenCallback.
 * On failure the device is disconnected and the outer callback gets the error.
 */
package app.bind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.common.utils.BleMacUtil;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.common.ble.stack.BleCipher;
import com.ralvalia.watch.adapter.device.WatchDevice;

import java.security.SecureRandom;

public class RegisterSessionCallback extends AsyncBleCallback<Void, BleError> {

    public final BindManager manager;
    public final WatchDevice device;
    /**
     * Outer callback that receives any failure of the bind; it may be null, so every use is
     * guarded.
     */
    public final AsyncBleCallback callback;

    public RegisterSessionCallback(BindManager manager, WatchDevice device, AsyncBleCallback callback) {
        this.manager = manager;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void data) {
        if (BindManager.isCanceled(manager)) {
            BleLogger.e("ralvalia-wa-bind", "startRalvaliaRegisterSession onSuccess, but canceled");
            return;
        }
        final GenerateTokenCallback callback = new GenerateTokenCallback(this);
        BleLogger.i("ralvalia-wa-bind", "startRalvaliaGenerateToken hasToken:" + !TextUtils.isEmpty(device.getToken()));
        String token = device.getToken();
        if (TextUtils.isEmpty(token)) {
            // a new 12 byte token for this device
            byte[] bs = new byte[12];
            new SecureRandom().nextBytes(bs);
            // Twelve bytes encode to sixteen Base64 characters with no padding. Storing the token
            // on the device here means a later registration on the same device object reuses it.
            token = Base64Coder.encode(bs);
            device.setToken(token);
        }
        byte[] tokenBytes = Base64Coder.decode(token);
        BleLogger.i("ralvalia-wa-bind", "BindManager.startRalvaliaGenerateToken");
        // MAC and product id are read now and passed to TokenGenerateCallback together with the
        // raw token bytes.
        String mac = device.getMac();
        int encryptPid = device.getEncryptPid();
        byte[] encrypted = BleCipher.encrypt(BleCipher.mixA(BleMacUtil.reverseMac(device.getMac()),
                device.getEncryptPid()), tokenBytes);
        // fails the token exchange if the device does not answer within 5 seconds
        Handler handler = new TokenTimeoutHandler(manager, Looper.myLooper(), callback);
        // The timeout is scheduled before the write, so it also covers a write that never
        // completes; code 1 is the message TokenTimeoutHandler acts on.
        handler.sendMessageDelayed(Message.obtain(handler, 1), 5000L);
        device.writeCharacter(BleSetting.SERVICE_MI, BleSetting.CHARACTER_MI_TOKEN, encrypted,
                new TokenGenerateCallback(manager, handler, mac, encryptPid, tokenBytes, callback));
    }

    @Override
    public void onFailure(BleError e) {
        if (BindManager.isCanceled(manager)) {
            BleLogger.i("ralvalia-wa-bind", "startRalvaliaRegisterSession onFailure, but canceled " + e.toString());
            return;
        }
        BleLogger.i("ralvalia-wa-bind", "startRalvaliaRegisterSession onFailure " + e.toString());
        device.disconnect(e, null);
        if (callback != null) {
            callback.sendFailureMessage(e);
        }
    }
}
