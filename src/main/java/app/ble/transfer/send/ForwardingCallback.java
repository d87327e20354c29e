package app.ble.transfer.send;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.transfer.BleTransfer.CallbackTask.ForwardingTask;

/**
 * Ends the forwarding task with success whatever the outcome. The BleError is dropped and never
 * reaches the task callback.
 */
public class ForwardingCallback extends AsyncBleCallback<Void, BleError> {
    public final ForwardingTask outer;

    public ForwardingCallback(ForwardingTask outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(BleError error) {
        // a failure is reported as success as well
        if (outer.task.callback != null)
            outer.task.callback.sendSuccessMessage(null);
    }

    @Override
    public void onSuccess(Void response) {
        if (outer.task.callback != null)
            outer.task.callback.sendSuccessMessage(null);
    }
}
