/*
 * Maps the outcome of a single device write onto the RequestTimeoutHandler's protocol callback. A
 * failure clears all of the handler's pending messages before it is reported, a success only
 * signals through sendWriteSuccessMessage that the write finished, and progress updates pass their
 * Bundle straight through.
 */
package rensatec.client;

import android.os.Bundle;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

public class PbWriteCallback extends AsyncBleCallback<Void, BleError> {
    public final RequestTimeoutHandler handler;

    public PbWriteCallback(RequestTimeoutHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(BleError error) {
        handler.removeCallbacksAndMessages(null);
        if (handler.callback != null) {
            handler.callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(Void content) {
        if (handler.callback != null) {
            handler.callback.sendWriteSuccessMessage();
        }
    }

    @Override
    public void onUpdate(Bundle content) {
        if (handler.callback != null) {
            handler.callback.sendUpdateMessage(content);
        }
    }
}
