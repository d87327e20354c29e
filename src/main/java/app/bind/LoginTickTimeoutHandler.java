/*
 * Turns timeout message 1 into a login failure with error code 27 and sends it to the stored
 * callback; other message codes are ignored.
 */
package app.bind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;

public class LoginTickTimeoutHandler extends Handler {
    public final AsyncBleCallback callback;

    public LoginTickTimeoutHandler(LoginOps loginOps, Looper looper, AsyncBleCallback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Drops any other queued message 1 that carries the same obj, so queued duplicates
                // with that obj cannot report a second time.
                removeMessages(1, msg.obj);
                BleLogger.e("ralvalia-wa-login", "startRalvaliaLoginSession receive tick timeout");
                if (callback != null) {
                    callback.sendFailureMessage(new BleError(27, "ralvalia login receive tick timeout"));
                }
                break;
            default:
                break;
        }
    }
}
