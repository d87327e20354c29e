/*
 * Request to write a descriptor on the characteristic named by a service UUID and a characteristic
 * UUID. The result is a DescriptorWriteResult or a BleError sent to its callback.
 */
package connector.gatt.request;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.request.result.DescriptorWriteResult;

import java.util.UUID;

public class DescriptorWriteRequest extends BleRequest{

    public UUID serviceUuid;
    public UUID characteristicUuid;
    /**
     * getCallback returns this as it stands, and nothing in this class checks it for null.
     */
    public AsyncBleCallback<DescriptorWriteResult, BleError> callback;

    public DescriptorWriteRequest(UUID serviceUuid, UUID characteristicUuid, AsyncBleCallback<DescriptorWriteResult, BleError> callback) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.callback = callback;
    }

    @Override
    public AsyncBleCallback<DescriptorWriteResult, BleError> getCallback() {
        return callback;
    }
}
