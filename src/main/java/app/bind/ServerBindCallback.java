/*
 * Receives the outcome of the server-side bind run by the OnBindListener and reports it back
 * through the manager's sendBindResult. Both handlers reach the session by walking through
 * fetchCallback, tokenAckCallback and the generate step, and do nothing once the manager is
 * canceled. Success sends status 0 with the device uid and continues in BindResultCallback2.
 * Failure sends status -1 with "0" and ends in BindResultCallback3, which disconnects the device.
 */
package app.bind;

import com.ralvalia.ble.common.model.entity.RalvaliaDeviceBindInfo;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.ServerError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;

public class ServerBindCallback extends AsyncBleCallback<Void, ServerError> {
    public final FetchBindInfoCallback fetchCallback;
    /**
     * Bind info that was handed to the listener, kept for later steps.
     */
    public final RalvaliaDeviceBindInfo info;

    public ServerBindCallback(FetchBindInfoCallback fetchCallback, RalvaliaDeviceBindInfo info) {
        this.fetchCallback = fetchCallback;
        this.info = info;
    }

    @Override
    public void onSuccess(Void data) {
        if (BindManager.isCanceled(fetchCallback.tokenAckCallback.session.session.manager)) {
            BleLogger.i("ralvalia-wa-bind", "startRalvaliaServerBind onSuccess, but canceled");
            return;
        }
        final RegisterSessionCallback session = fetchCallback.tokenAckCallback.session.session;
        final BindManager manager = session.manager;
        final WatchDevice device = session.device;
        String mac = device.getUid();
        final BindResultCallback2 callback = new BindResultCallback2(this);
        manager.sendBindResult(device, 0, mac, callback);
    }

    @Override
    public void onFailure(ServerError e) {
        if (BindManager.isCanceled(fetchCallback.tokenAckCallback.session.session.manager)) {
            BleLogger.i("ralvalia-wa-bind", "startRalvaliaServerBind onFailure, but canceled " + e);
            return;
        }
        BleLogger.i("ralvalia-wa-bind", "startRalvaliaServerBind onFailure " + e);
        final RegisterSessionCallback session = fetchCallback.tokenAckCallback.session.session;
        final BindManager manager = session.manager;
        final WatchDevice device = session.device;
        final BindResultCallback3 callback = new BindResultCallback3(this, e);
        // The server error goes into the result callback so the outer callback receives it even
        // when this send itself succeeds.
        manager.sendBindResult(device, -1, "0", callback);
    }
}
