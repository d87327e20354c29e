/*
 * Reports the result of the final bind step to the session's AsyncBleCallback, reached through the
 * owner chain. On success it passes on the bound device's model. On failure it disconnects the
 * device and forwards the error. Both paths first check the manager's cancel state and return
 * silently if the bind was canceled.
 */
package app.bind;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

public class BindResultCallback2 extends AsyncProtocolCallback {

    /**
     * The manager, device and outer callback are reached through
     * owner.fetchCallback.tokenAckCallback.session.session, and the model through owner.info.
     */
    public final ServerBindCallback owner;

    public BindResultCallback2(ServerBindCallback serverBindCallback) {
        this.owner = serverBindCallback;
    }

    @Override
    public void onFailure(BleError bleError) {
        if (BindManager.isCanceled(owner.fetchCallback.tokenAckCallback.session.session.manager)) {
            BleLogger.i("ralvalia-wa-bind", "startRalvaliaSendBindResult(for success) onFailure, but canceled " + bleError);
            return;
        }
        BleLogger.i("ralvalia-wa-bind", "startRalvaliaSendBindResult(for success) onFailure " + bleError);
        // The link is dropped even when no callback is registered; only the failure report depends
        // on the callback being non-null.
        owner.fetchCallback.tokenAckCallback.session.session.device.disconnect(bleError, null);
        if (owner.fetchCallback.tokenAckCallback.session.session.callback != null) {
            owner.fetchCallback.tokenAckCallback.session.session.callback.sendFailureMessage(bleError);
        }
    }

    @Override
    public void onSuccess(Object result) {
        if (BindManager.isCanceled(owner.fetchCallback.tokenAckCallback.session.session.manager)) {
            BleLogger.i("ralvalia-wa-bind", "startRalvaliaSendBindResult(for success) onSuccess, but canceled");
            return;
        }
        BleLogger.i("ralvalia-wa-bind", "startRalvaliaSendBindResult ralvaliaBindInfo.model=" + owner.info.getModel());
        AsyncBleCallback callback = owner.fetchCallback.tokenAckCallback.session.session.callback;
        if (callback != null) {
            callback.sendSuccessMessage(owner.info.getModel());
        }
    }
}
