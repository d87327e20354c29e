/*
 * Converts timeout message 1 into error code 27, reported as a receive-ack timeout on the stored
 * callback; other message codes are ignored.
 */
package app.bind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;

public class SendEncryptTimeoutHandler extends Handler {
    public final AsyncBleCallback<Void, BleError> callback;

    public SendEncryptTimeoutHandler(LoginOps loginOps, Looper looper, AsyncBleCallback<Void, BleError> callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Unlike LoginTickTimeoutHandler, this removes every queued message 1 whatever its
                // obj, so no second timeout follows.
                removeMessages(msg.what);
                BleLogger.e("ralvalia-wa-login", "startSendEncrypt receive ack timeout");
                if (callback != null) {
                    callback.sendFailureMessage(new BleError(27, "receive ack timeout"));
                }
                break;
            default:
                break;
        }
    }
}
