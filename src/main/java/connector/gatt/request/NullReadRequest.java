/*
 * Read request with no fields. getCallback always returns null, though its type names ReadResult.
 */
package connector.gatt.request;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.request.result.ReadResult;

public class NullReadRequest extends BleRequest{

    @Override
    public AsyncBleCallback<ReadResult, BleError> getCallback() {
        return null;
    }
}
