package app.ble.transfer.send;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.transfer.BleTransfer.StopReceivingTask;

public class StopReceivingCallback extends AsyncBleCallback<Void, BleError> {
    public final StopReceivingTask handler;


    public StopReceivingCallback(StopReceivingTask handler) {
        this.handler = handler;
    }

    @Override
    public void onFailure(BleError error) {
        // A failed stop calls stopReceivingPackage again with the same request and callback.
        // Success needs no action.
        handler.transfer.stopReceivingPackage(handler.request, handler.callback);
    }

    @Override
    public void onSuccess(Void response) {

    }
}
