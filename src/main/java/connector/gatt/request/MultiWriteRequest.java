/*
 * Request to write a list of byte arrays to one characteristic, named by service and
 * characteristic UUIDs, with a single Void callback for the whole batch.
 */
package connector.gatt.request;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

import java.util.List;
import java.util.UUID;

public class MultiWriteRequest extends BleRequest {

    public UUID serviceUuid;
    public UUID characteristicUuid;
    /**
     * The list is kept by reference, so changes the caller makes afterwards are visible here.
     */
    public List<byte[]> values;
    /**
     * Starts at 0, and this class never changes it.
     */
    public int count;
    public AsyncBleCallback<Void, BleError> callback;

    public MultiWriteRequest(UUID serviceUuid, UUID characteristicUuid, List<byte[]> values, AsyncBleCallback<Void, BleError> callback) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.values = values;
        this.callback = callback;
    }

    @Override
    public AsyncBleCallback<Void, BleError> getCallback() {
        return callback;
    }
}
