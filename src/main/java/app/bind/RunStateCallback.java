/*
 * Reads the device run state during login and forwards only whether the query worked. The main
 * state is logged; the callback then gets a null success whatever the state is, or the query error
 * on failure.
 */
package app.bind;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.pb.entity.PBDevice;

public class RunStateCallback extends AsyncProtocolCallback<PBDevice.DeviceRunState, BleError> {
    public final AsyncBleCallback callback;

    public RunStateCallback(LoginOps ops, AsyncBleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-login", "startSyncRunState PbApi.getDeviceRunState fail:" + error);
        if (callback != null) {
            callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(PBDevice.DeviceRunState response) {
        BleLogger.i("ralvalia-wa-login", "PbApi.getDeviceRunState runState:" + response.getMainState());
        if (callback != null) {
            // A null result is sent, so the callback learns nothing about the run-state value
            // itself.
            callback.sendSuccessMessage(null);
        }
    }
}
