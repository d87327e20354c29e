/*
 * Wraps a caller's callback for a JSON client request and forwards each event to it when it is
 * present. Success and failure also post an empty message 1000 to the client's worker handler
 * before forwarding. Progress, write and update events are only relayed.
 */
package rensatec.client;

import android.os.Bundle;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

public class RequestCallback extends AsyncProtocolCallback {
    public final JsonClient client;
    public final AsyncProtocolCallback callback;

    public RequestCallback(JsonClient client, AsyncProtocolCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-JsonClient", "doRequestReal sessionId:0 onFailure:" + error);
        // The message is posted even when no caller callback is set, and on failure just as on
        // success.
        client.workerHandler.sendEmptyMessage(1000);

        if (callback != null) {
            callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onProgress(float progress) {
        if (callback != null) {
            callback.sendProgressMessage(progress);
        }
    }

    @Override
    public void onSuccess(Object response) {
        // Expects the response to be a JSON String; the cast happens before message 1000 is
        // posted.
        String json = (String) response;

        client.workerHandler.sendEmptyMessage(1000);

        if (callback != null) {
            callback.sendSuccessMessage(json);
        }
    }

    @Override
    public void onWrite() {
        if (callback != null) {
            callback.sendWriteSuccessMessage();
        }
    }

    @Override
    public void onUpdate(Bundle bundle) {
        if (callback != null) {
            callback.sendUpdateMessage(bundle);
        }
    }
}
