/*
 * Adapts a connect step's Void result for a caller's callback. On success or failure it first
 * tells the BleConnector the step is done. It then forwards a null success value or the same error
 * to the wrapped callback, if one is set.
 */
package connector.gatt;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

public class ConnectStepCallback<T> extends AsyncBleCallback<Void, BleError> {

    public final BleConnector connector;
    public final AsyncBleCallback<T, BleError> callback;

    public ConnectStepCallback(BleConnector connector, AsyncBleCallback<T, BleError> callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void t) {
        connector.onConnectStepDone();
        if (callback != null) {
            callback.sendSuccessMessage(null);
        }
    }

    @Override
    public void onFailure(BleError bleError) {
        connector.onConnectStepDone();
        if (callback != null) {
            callback.sendFailureMessage(bleError);
        }
    }
}
