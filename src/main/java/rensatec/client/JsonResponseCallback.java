/*
 * Receives the outcome of one JSON request and treats message 2 on the request's timeout handler
 * as the sign that the request is still open. Whichever of response, failure or timeout comes
 * first removes message 2, so each later result is dropped and the shared callback gets only one
 * final outcome.
 */
package rensatec.client;

import android.os.Handler;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

/**
 * json响应回调
 */
public class JsonResponseCallback extends AsyncProtocolCallback {
    public final AsyncProtocolCallback callback;
    public final Handler handler;

    public JsonResponseCallback(JsonClient client, AsyncProtocolCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e(JsonClient.TAG, "doPbRequestReal onFailure:" + error);
        // This is read before the clear, because after removeCallbacksAndMessages(null) the check
        // would always be false.
        boolean pending = handler.hasMessages(2);
        handler.removeCallbacksAndMessages(null);
        if (pending && callback != null) {
            callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(Object response) {
        String json = (String) response;
        BleLogger.i(JsonClient.TAG, "doRequestReal response onSuccess:" + json);
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
            if (callback != null) {
                callback.sendSuccessMessage(json);
            }
        }
    }

    @Override
    public void onWrite() {
        if (callback != null) {
            callback.sendWriteSuccessMessage();
        }
    }
}
