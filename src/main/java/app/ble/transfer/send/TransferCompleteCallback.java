package app.ble.transfer.send;

import android.os.Bundle;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.transfer.BleTransfer;
import com.ralvalia.ble.transfer.BleTransfer.TransferWorkerHandler;

/**
 * Relays one transfer's outcome to the caller and posts message 1000 to sendHandler, which takes
 * the next request or, with the queue empty, clears the sending state under the sending lock.
 */
public class TransferCompleteCallback extends AsyncBleCallback<Void, BleError> {
    public final TransferWorkerHandler sendHandler;
    public final AsyncBleCallback callback;
    public final BleTransfer transfer;

    public TransferCompleteCallback(TransferWorkerHandler sendHandler, AsyncBleCallback callback, BleTransfer transfer) {
        this.sendHandler = sendHandler;
        this.callback = callback;
        this.transfer = transfer;
    }

    @Override
    public void onFailure(BleError error) {
        // With nothing queued, message 1000 is posted before the caller hears of the failure.
        // With requests still queued, the caller hears first and message 1000 follows.
        if (transfer.transferRequestDeque.isEmpty()) {
            sendHandler.sendEmptyMessage(1000);
            if (callback != null)
                callback.sendFailureMessage(error);
        } else {
            if (callback != null)
                callback.sendFailureMessage(error);
            sendHandler.sendEmptyMessage(1000);
        }
    }

    @Override
    public void onSuccess(Void response) {
        if (transfer.transferRequestDeque.isEmpty()) {
            sendHandler.sendEmptyMessage(1000);
            if (callback != null)
                callback.sendSuccessMessage(response);
        } else {
            if (callback != null)
                callback.sendSuccessMessage(response);
            sendHandler.sendEmptyMessage(1000);
        }
    }

    @Override
    public void onUpdate(Bundle bundle) {
        if (callback != null)
            callback.sendUpdateMessage(bundle);
    }
}
