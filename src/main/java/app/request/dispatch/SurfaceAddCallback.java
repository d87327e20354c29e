/*
 * Relays a surface add result: success goes to the surface-info object's callback, and an error
 * goes with that callback to its device's failure handler.
 */
package app.request.dispatch;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

public class SurfaceAddCallback extends AsyncProtocolCallback<Void, BleError> {
    public final WatchDevice.SurfaceInfoCallback device;

    public SurfaceAddCallback(WatchDevice.SurfaceInfoCallback device) {
        this.device = device;
    }

    @Override
    public void onSuccess(Void resData) {
        // A missing callback makes success a no-op.
        if (device.callback != null) {
            device.callback.sendSuccessMessage(resData);
        }
    }

    @Override
    public void onFailure(BleError error) {
        device.device.failure(error, device.callback);
    }
}
