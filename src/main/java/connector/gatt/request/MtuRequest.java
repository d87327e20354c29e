package connector.gatt.request;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

/**
 * Asks for the configured MTU; the callback hears when the exchange is done.
 */
public class MtuRequest extends BleRequest {

    public AsyncBleCallback<Void, BleError> callback;

    public MtuRequest(AsyncBleCallback<Void, BleError> callback) {
        this.callback = callback;
    }

    @Override
    public AsyncBleCallback<Void, BleError> getCallback() {
        return callback;
    }
}
