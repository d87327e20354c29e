/*
 * Finishes a time sync: success goes to the callback behind the TimeSyncCallback, failure to its
 * device's failure handler.
 */
package app.request.dispatch;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

public class SetTimeCallback extends AsyncProtocolCallback<Void, BleError> {
    public final TimeSyncCallback device;

    public SetTimeCallback(TimeSyncCallback device) {
        this.device = device;
    }

    @Override
    public void onSuccess(Void resData) {
        if (this.device.device.callback != null) {
            this.device.device.callback.sendSuccessMessage(resData);
        }
    }

    @Override
    public void onFailure(BleError error) {
        // Unlike success, this path passes the callback on without a null check.
        this.device.device.device.failure(error, this.device.device.callback);
    }
}
