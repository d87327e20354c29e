/*
 * Completion callback for one write started by PbWriteHandler.WriteStep. On failure it logs,
 * clears all of the handler's queued messages and reports the error. On success it advances the
 * shared requestIndex and either posts message 1 for the next item or, once every item is written,
 * reports success.
 */
package rensatec.client;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;

public class PbWriteStepCallback extends AsyncBleCallback<Void, BleError> {
    public final PbWriteHandler.WriteStep parent;

    public PbWriteStepCallback(PbWriteHandler.WriteStep parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("acme-wa-PbClient", "doPbRequestWithoutResponseReal onFailure:" + error);
        parent.handler.removeCallbacksAndMessages(null);
        if (parent.handler.callback != null) {
            parent.handler.callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(Void content) {
        PbWriteHandler handler = parent.handler;
        handler.requestIndex++;
        // For example, with two items the second success makes the index 2, which equals size, so
        // the callback gets success instead of another send.
        if (handler.requestIndex < handler.requests.size()) {
            handler.sendEmptyMessage(1);
        } else {
            if (handler.callback != null) {
                handler.callback.sendSuccessMessage(content);
            }
        }
    }
}
