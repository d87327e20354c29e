/*
 * Completion callback for one response write started by PbResponseHandler.ResponseStep. On success
 * it advances the shared responseIndex and either posts message 1 for the next item or, after the
 * last one, reports success with null. On failure it clears the handler's queue and reports the
 * error.
 */
package rensatec.client;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

public class PbRequestStepCallback extends AsyncBleCallback<Void, BleError> {
    public final PbResponseHandler.ResponseStep parent;

    public PbRequestStepCallback(PbResponseHandler.ResponseStep parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(BleError error) {
        parent.handler.removeCallbacksAndMessages(null);
        if (parent.handler.callback != null) {
            parent.handler.callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(Void content) {
        PbResponseHandler handler = parent.handler;
        handler.responseIndex++;
        // For example, with three items the third success moves the index to 3, which equals size,
        // so the caller gets success.
        if (handler.responseIndex < handler.requests.size()) {
            handler.sendEmptyMessage(1);
        } else {
            if (handler.callback != null) {
                handler.callback.sendSuccessMessage(null);
            }
        }
    }
}
