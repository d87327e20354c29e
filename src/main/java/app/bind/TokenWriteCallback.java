/*
 * Checks the watch's answer to the login token write. A token-characteristic notification counts
 * only while message 1 is pending on timeoutHandler. It cancels that timeout, is encrypted with
 * the token, and must equal the bytes ByteUtil.fromInt builds from a fixed constant. A match
 * reports success with null; otherwise error 54 is reported.
 */
package app.bind;

import android.os.Handler;

import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.request.result.WriteResult;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.common.ble.stack.BleCipher;

import java.util.UUID;

public class TokenWriteCallback extends AsyncBleCallback<WriteResult,BleError> {
    public final Handler timeoutHandler;
    public final byte[] token;
    public final AsyncBleCallback callback;

    public TokenWriteCallback(LoginOps loginOps, Handler timeoutHandler, byte[] token, AsyncBleCallback callback) {
        super();
        this.timeoutHandler = timeoutHandler;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError e) {
        BleLogger.e("ralvalia-wa-login", "startSendEncrypt writeCharacter CHARACTER_MI_TOKEN fail " + e);
        if (callback != null) {
            callback.sendFailureMessage(e);
        }
    }

    @Override
    public void onResponse(UUID service, UUID character, byte[] value) {
        if (BleSetting.SERVICE_MI.compareTo(service) == 0
                    && BleSetting.CHARACTER_MI_TOKEN.compareTo(character) == 0) {
            // After message 1 has been removed or already delivered, later notifications fall
            // through silently, so only the first one in time produces a result.
            if (timeoutHandler.hasMessages(1)) {
                timeoutHandler.removeMessages(1);

                byte[] encrypt = BleCipher.encrypt(token, value);
                byte[] RALVALIA_LOGIN_ACK = ByteUtil.fromInt(916084938);
                if (ByteUtil.byteEquals(encrypt, RALVALIA_LOGIN_ACK)) {
                    BleLogger.d("ralvalia-wa-login", "startRalvaliaSendEncrypt success");
                    if (callback != null) {
                        callback.sendSuccessMessage(null);
                    }
                } else {
                    BleLogger.e("ralvalia-wa-login", "startRalvaliaSendEncrypt onCharacterChanged wrong encrypt, Received:"+ ByteUtil.byteToString(encrypt) + " RALVALIA_LOGIN_ACK:" + "0x369A58CA");
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(54, "wrong encrypt"));
                    }
                }
            }
        }
    }

    /**
     * The write completing produces no result; only the notification or a write failure ends this
     * step.
     */
    @Override
    public void onSuccess(WriteResult writeResult) {
    }
}
