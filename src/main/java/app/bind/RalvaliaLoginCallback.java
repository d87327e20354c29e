/*
 * Handles the device's reply to the login session start. It derives a session key from the stored
 * key and the returned bytes, encrypts a fixed access token with that key and writes it to the
 * token characteristic, arming a timeout first. A failure of the session step is passed to the
 * optional callback.
 */
package app.bind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.common.ble.stack.BleCipher;
import com.ralvalia.watch.protocol.device.PbDevice;

import java.util.Arrays;

public class RalvaliaLoginCallback extends AsyncBleCallback<byte[], BleError> {
    public final PbDevice device;
    public final LoginOps manager;
    public final byte[] key;
    public final AsyncBleCallback callback;

    public RalvaliaLoginCallback(LoginOps manager, byte[] key, PbDevice device, AsyncBleCallback callback) {
        this.manager = manager;
        this.key = key;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        byte[] randomKey = bytes;
        byte[] encryptKey = BleCipher.encrypt(key, randomKey);
        // Working on a copy leaves the stored key unchanged. Only the first four bytes are mixed,
        // for example 0x10 XOR 0x01 gives 0x11, so both key and encryptKey need at least four
        // bytes.
        byte[] newKey = Arrays.copyOfRange(key, 0, key.length);
        for (int i = 0; i < 4; i++) {
            newKey[i] = (byte) (newKey[i] ^ encryptKey[i]);
        }
        byte[] accessToken = ByteUtil.fromInt(0x93BFAC0A);
        byte[] accessTokenEncrypted = BleCipher.encrypt(newKey, accessToken);
        RalvaliaSendEncryptCallback sendEncryptCallback = new RalvaliaSendEncryptCallback(this);
        BleLogger.i("ralvalia-wa-login", "startRalvaliaSendEncrypt");
        // message 1 fires if the token write gets no answer within 5 seconds
        Handler handler = new SendEncryptTimeoutHandler(manager, Looper.myLooper(), sendEncryptCallback);
        // The timeout is armed before the write starts, and the same handler goes to
        // TokenWriteCallback together with the derived key.
        handler.sendMessageDelayed(Message.obtain(handler, 1), 5000L);
        device.writeCharacter(BleSetting.SERVICE_MI, BleSetting.CHARACTER_MI_TOKEN, accessTokenEncrypted,
                new TokenWriteCallback(manager, handler, newKey, sendEncryptCallback));
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-login", "startLoginRalvalia startRalvaliaLoginSession fail " + error);
        if (callback != null) {
            callback.sendFailureMessage(error);
        }
    }
}
