package app.ble.transfer.send;

import android.os.Bundle;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.transfer.BleTransfer;
import com.ralvalia.ble.transfer.BleTransfer.TransferWorkerHandler;

/**
 * Relays one transfer's outcome to the caller. When the queue is empty it clears the sending
 * state; otherwise it posts message 1000 to sendHandler.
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
        // With nothing queued, the sending state is reset before the caller hears of the failure.
        // With requests still queued, the caller hears first and message 1000 follows.
        if (transfer.transferRequestDeque.isEmpty()) {
            transfer.resetSending();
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
            transfer.resetSending();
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
