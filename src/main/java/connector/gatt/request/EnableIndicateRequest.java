/*
 * Request to turn indications on. It carries no target UUIDs and no callback, and getCallback
 * always returns null.
 */
package connector.gatt.request;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.request.result.DescriptorWriteResult;

public class EnableIndicateRequest extends BleRequest{

    @Override
    public AsyncBleCallback<DescriptorWriteResult, BleError> getCallback() {
        return null;
    }
}
