/*
 * Request to disconnect that holds the caller's callback. The callback receives no value on
 * success (Void) or a BleError on failure; getCallback returns it as passed.
 */
package connector.gatt.request;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

public class DisconnectRequest extends BleRequest{
    public AsyncBleCallback<Void, BleError> callback;

    public DisconnectRequest(AsyncBleCallback<Void, BleError> callback) {
        this.callback = callback;
    }

    @Override
    public AsyncBleCallback<Void, BleError> getCallback() {
        return callback;
    }
}
