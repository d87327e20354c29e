package app.ble.transfer.send;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

/**
 * Ends the forwarding task with success whatever the outcome. The BleError is dropped and never
 * reaches the callback.
 */
public class ForwardingCallback extends AsyncBleCallback<Void, BleError> {
    public final AsyncBleCallback<Void, BleError> callback;

    public ForwardingCallback(AsyncBleCallback<Void, BleError> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError error) {
        // a failure is reported as success as well
        if (callback != null)
            callback.sendSuccessMessage(null);
    }

    @Override
    public void onSuccess(Void response) {
        if (callback != null)
            callback.sendSuccessMessage(null);
    }
}
