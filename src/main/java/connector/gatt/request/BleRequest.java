/*
 * Base type for GATT requests passed to enqueueRequest; each exposes the callback that receives
 * its result or error.
 */
package connector.gatt.request;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

public abstract class BleRequest<R, E extends BleError> {

    public abstract AsyncBleCallback<R, E> getCallback();
}
