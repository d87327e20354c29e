/*
 * Adapts a BLE write result to another AsyncBleCallback, passing a failure's BleError or the
 * success bytes on through the wrapped callback's send methods; with a null wrapped callback both
 * results are dropped.
 */
package rensatec.client;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

/**
 * ble写回调
 */
public class BleWriteCallback extends AsyncBleCallback<byte[], BleError> {

    public final AsyncBleCallback callback;

    public BleWriteCallback(JsonClient client, AsyncBleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError error) {
        if (callback != null) {
            callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(byte[] value) {
        if (callback != null) {
            callback.sendSuccessMessage(value);
        }
    }
}
