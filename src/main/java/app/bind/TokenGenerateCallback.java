/*
 * Checks the token the watch sends back during binding. A token-characteristic notification counts
 * only while message 1 is pending on timeoutHandler. It cancels that timeout, runs the received
 * bytes through two BleCipher encryptions keyed by values mixed from the reversed MAC and product
 * key, and compares the result with expectedToken. A match reports expectedToken; a mismatch or a
 * write failure reports an error.
 */
package app.bind;

import android.os.Handler;

import com.ralvalia.ble.common.stack.BleByteUtils;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.common.utils.BleMacUtil;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.request.result.WriteResult;
import com.ralvalia.common.ble.stack.BleCipher;

import java.util.UUID;

public class TokenGenerateCallback extends AsyncBleCallback<WriteResult, BleError> {
    public final Handler timeoutHandler;
    public final String mac;
    public final int productKey;
    public final byte[] expectedToken;
    public final AsyncBleCallback callback;

    public TokenGenerateCallback(BindManager manager, Handler timeoutHandler, String mac, int productKey, byte[] expectedToken, AsyncBleCallback callback) {
        super();
        this.timeoutHandler = timeoutHandler;
        this.mac = mac;
        this.productKey = productKey;
        this.expectedToken = expectedToken;
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError e) {
        // Removing message 1 makes any later onResponse fail its hasMessages check, so nothing
        // more is reported for this attempt.
        timeoutHandler.removeMessages(1);
        if (callback != null) {
            callback.sendFailureMessage(e);
        }
    }

    @Override
    public void onResponse(UUID service, UUID character, byte[] value) {
        // Once message 1 is gone, whether removed here, by onFailure, or because the timeout was
        // already delivered, further notifications are ignored, so this path yields at most one
        // result.
        if (BleSetting.SERVICE_MI.compareTo(service) == 0
                && BleSetting.CHARACTER_MI_TOKEN.compareTo(character) == 0
                && timeoutHandler.hasMessages(1)) {
            timeoutHandler.removeMessages(1);

            BleLogger.i("ralvalia-wa-bind", "BindManager.startRalvaliaGenerateToken receive reverseMac");

            byte[] mixA = BleCipher.mixA(BleMacUtil.reverseMac(mac), productKey);
            byte[] randomPair = value;

            byte[] encryptFirst = BleCipher.encrypt(mixA, randomPair);
            byte[] mixB = BleCipher.mixB(BleMacUtil.reverseMac(mac), productKey);
            // The second pass encrypts the first pass's output, not the raw value, so the order of
            // mixA before mixB matters.
            byte[] encryptSecond = BleCipher.encrypt(mixB, encryptFirst);

            byte[] tokenReceived = encryptSecond;
            BleLogger.i("ralvalia-wa-bind", "BindManager.startRalvaliaGenerateToken tokenReceived");
            BleLogger.i("ralvalia-wa-bind", "BindManager.startRalvaliaGenerateToken encode tokenReceived");

            if (BleByteUtils.byteEquals(tokenReceived, expectedToken)) {
                if (callback != null) {
                    callback.sendSuccessMessage(expectedToken);
                }
            } else {
                BleLogger.e("ralvalia-wa-bind", "BindManager.startRalvaliaGenerateToken token received not match");
                if (callback != null) {
                    callback.sendFailureMessage(new BleError("token received not match"));
                }
            }
        }

    }

    /**
     * A completed write produces no result; only onResponse or onFailure ends this step.
     */
    @Override
    public void onSuccess(WriteResult writeResult) {
    }
}
