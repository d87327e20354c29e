/*
 * Wraps a protocol callback so that a result is delivered only while the handler still holds a
 * message with what 2, which PbRequestHandler treats as its response timeout. Both outcomes clear
 * every pending message on the handler, so a later timeout cannot report the same request a second
 * time.
 */
package rensatec.client;

import android.os.Handler;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

public class GuardedProtocolCallback extends AsyncProtocolCallback<Object, BleError> {
    public final Handler handler;
    public final AsyncProtocolCallback callback;

    public GuardedProtocolCallback(PbClient client, Handler handler, AsyncProtocolCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("acme-wa-PbClient", "doPbRequestReal onFailure:" + error);
        // The check must come before the clear below, because the clear removes message 2 and
        // would otherwise hide every failure.
        boolean pending = handler.hasMessages(2);
        handler.removeCallbacksAndMessages(null);
        if (pending && callback != null) {
            callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(Object content) {
        // only deliver while the response timeout is still pending
        if (handler.hasMessages(2)) {
            handler.removeCallbacksAndMessages(null);
            if (callback != null) {
                callback.sendSuccessMessage(content);
            }
        }

    }

}
