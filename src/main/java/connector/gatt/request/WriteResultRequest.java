/*
 * Request to write one byte array to a characteristic, named by service and characteristic UUIDs.
 * It reports a WriteResult or a BleError to its callback.
 */
package connector.gatt.request;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.request.result.WriteResult;

import java.util.UUID;

public class WriteResultRequest extends BleRequest{

    public UUID serviceUuid;
    public UUID characteristicUuid;
    /**
     * The array is kept by reference, not copied, so edits the caller makes after construction
     * show through.
     */
    public byte[] value;
    public AsyncBleCallback<WriteResult, BleError> callback;

    public WriteResultRequest(UUID serviceUuid, UUID characteristicUuid, byte[] value, AsyncBleCallback<WriteResult, BleError> callback) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.value = value;
        this.callback = callback;
    }

    @Override
    public AsyncBleCallback<WriteResult, BleError> getCallback() {
        return callback;
    }
}
