/*
 * Delivers the token-wait timeout on the given looper: a message with code 1 fails the generate
 * step's callback with error 27.
 */
package app.bind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;

public class TokenTimeoutHandler extends Handler {
    public final AsyncBleCallback callback;

    public TokenTimeoutHandler(BindManager manager, Looper looper, AsyncBleCallback callback) {
        super(looper);
        this.callback = callback;
    }

    /**
     * Because this overrides dispatchMessage instead of handleMessage, posted Runnables are not
     * run; only messages with code 1 have any effect.
     */
    @Override
    public void dispatchMessage(Message msg) {
        if (msg.what == 1) {
            BleLogger.e("ralvalia-wa-bind", "BindManager.startRalvaliaGenerateToken timeout");
            if (this.callback != null) {
                // No cancellation check is made here.
                this.callback.sendFailureMessage(new BleError(27, "wait receive token timeout"));
            }
        }
    }
}
