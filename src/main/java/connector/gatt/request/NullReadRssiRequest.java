/*
 * RSSI-read request with no fields. getCallback always returns null, though its type names
 * ReadRssiResult.
 */
package connector.gatt.request;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.request.result.ReadRssiResult;

public class NullReadRssiRequest extends BleRequest{

    @Override
    public AsyncBleCallback<ReadRssiResult, BleError> getCallback() {
        return null;
    }
}
