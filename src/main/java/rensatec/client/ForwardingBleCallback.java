/*
 * Passes the result of the task that ThreadPoolResponseCallback submits back to that object's
 * callback: success bytes and errors go through unchanged, and nothing is sent when the callback
 * is null.
 */
package rensatec.client;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

public class ForwardingBleCallback extends AsyncBleCallback<byte[], BleError> {
    public final ThreadPoolResponseCallback parent;

    public ForwardingBleCallback(ThreadPoolResponseCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(BleError error) {
        if (parent.callback != null) {
            parent.callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(byte[] content) {
        if (parent.callback != null) {
            parent.callback.sendSuccessMessage(content);
        }
    }
}
