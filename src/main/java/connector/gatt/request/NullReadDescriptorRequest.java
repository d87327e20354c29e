/*
 * Descriptor-read request with no fields. getCallback always returns null, though its type names
 * ReadDescriptorResult.
 */
package connector.gatt.request;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.request.result.ReadDescriptorResult;

public class NullReadDescriptorRequest extends BleRequest{

    @Override
    public AsyncBleCallback<ReadDescriptorResult, BleError> getCallback() {
        return null;
    }
}
