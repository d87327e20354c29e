/*
 * Request that holds only a callback. ConnectRunnable queues one on connect, and
 * ConnectStateRunnable sends it a null success message when the state becomes CONNECTED.
 */
package connector.gatt.request;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

public class VoidCallbackRequest extends BleRequest{
    public AsyncBleCallback<Void, BleError> callback;

    public VoidCallbackRequest(AsyncBleCallback<Void, BleError> callback) {
        this.callback = callback;
    }

    @Override
    public AsyncBleCallback<Void, BleError> getCallback() {
        return callback;
    }
}
