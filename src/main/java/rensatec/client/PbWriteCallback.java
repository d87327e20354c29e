package rensatec.client;

import android.os.Bundle;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

/**
 * Write callback for one task step. Success is reported as sendWriteSuccessMessage with no
 * content. Progress updates are forwarded unchanged.
 */
public class PbWriteCallback extends AsyncBleCallback<Void, BleError> {
    public final PbWriteTaskHandler.TaskStep parent;

    public PbWriteCallback(PbWriteTaskHandler.TaskStep parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(BleError error) {
        // Clearing the handler stops its queued messages once the write fails.
        parent.handler.removeCallbacksAndMessages(null);
        if (parent.handler.callback != null) {
            parent.handler.callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(Void content) {
        if (parent.handler.callback != null) {
            parent.handler.callback.sendWriteSuccessMessage();
        }
    }

    @Override
    public void onUpdate(Bundle content) {
        if (parent.handler.callback != null) {
            parent.handler.callback.sendUpdateMessage(content);
        }
    }
}
