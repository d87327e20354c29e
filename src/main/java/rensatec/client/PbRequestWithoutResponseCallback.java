/*
 * Ends a PbClient's current request when its result arrives. Success and failure both remove the
 * current request and post message 1000 before passing the result to the caller's callback, if
 * there is one.
 */
package rensatec.client;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

public class PbRequestWithoutResponseCallback extends AsyncProtocolCallback<Object, BleError> {
    public final PbClient client;
    public final AsyncProtocolCallback callback;

    public PbRequestWithoutResponseCallback(PbClient client, AsyncProtocolCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError error) {
        // The log reads client.currentRecord, so it comes before removeCurrentRequest is called.
        BleLogger.e("ralvalia-wa-PbClient", "doPbRequestWithoutResponseReal sessionId:" + client.currentRecord.requestId + "(" + client.currentRecord.cmd + ") onFailure:" + error);
        client.removeCurrentRequest();
        client.handler.sendEmptyMessage(1000);
        if (callback != null) {
            callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(Object o) {
        client.removeCurrentRequest();
        client.handler.sendEmptyMessage(1000);
        if (callback != null) {
            callback.sendSuccessMessage(o);
        }
    }
}
