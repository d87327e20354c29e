/*
 * Ends one connect attempt for a device: it logs the outcome with the device MAC, clears the
 * shared BusyFlag so a later tryAcquire can succeed, then passes the result to the wrapped
 * callback when one is given.
 */
package app.ble.transfer.connect;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.transfer.device.BleDevice;

public class ConnectCallback extends AsyncBleCallback<Void, BleError> {
    public final BusyFlag gate;
    public final BleDevice device;
    public final AsyncBleCallback callback;

    public ConnectCallback(BusyFlag gate, BleDevice device, AsyncBleCallback callback) {
        this.gate = gate;
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-connect", device.getMac() + " startConnect onFailure:" + error);
        // Cleared on failure too, so the gate never stays taken after an attempt ends.
        gate.reset();
        if (callback != null)
            callback.sendFailureMessage(error);
    }

    @Override
    public void onSuccess(Void response) {
        BleLogger.i("ralvalia-connect", device.getMac() + " startConnect onSuccess");
        gate.reset();
        if (callback != null)
            callback.sendSuccessMessage(response);

    }
}
