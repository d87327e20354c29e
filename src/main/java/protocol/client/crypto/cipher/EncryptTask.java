/*
 * Runnable that prepares one payload according to its cipher type. It reports the result through
 * an optional callback, either as a success carrying the bytes or as a failure.
 */
package protocol.client.crypto.cipher;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.common.ble.stack.BleCipher;

public class EncryptTask implements Runnable {
    public final CipherType cipher;
    public final byte[] key;
    public final byte[] data;
    public final AsyncBleCallback callback;

    public EncryptTask(CipherType cipher, byte[] key, byte[] data, AsyncBleCallback callback) {
        this.cipher = cipher;
        this.key = key;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void run() {
        byte[] cipherData;

        // RC4 is the only type that changes the bytes; OPEN and JSON hand back the same array
        // unchanged.
        if (cipher == CipherType.RC4) {
            cipherData = BleCipher.encrypt(key, data);
        } else if (cipher == CipherType.OPEN) {
            cipherData = data;
        } else if (cipher == CipherType.JSON) {
            cipherData = data;
        } else {
            // Reached only when cipher is null, since all three enum values are handled above;
            // reported as error code 42.
            if (callback != null) {
                callback.sendFailureMessage(new BleError(42, "crypto not support"));
            }
            return;
        }
        if (callback != null) {
            callback.sendSuccessMessage(cipherData);
        }
    }
}
