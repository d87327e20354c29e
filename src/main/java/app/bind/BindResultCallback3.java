/*
 * Final step of a failed server bind: once the failure status has been sent with sendBindResult,
 * both outcomes of that send end the bind the same way. Each handler first checks whether the bind
 * manager, reached through the callback chain, was canceled, and if so it only logs. Otherwise it
 * disconnects the device and gives the outer callback the server error captured at construction,
 * not the send's own error.
 */
package app.bind;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.error.ServerError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

public class BindResultCallback3 extends AsyncProtocolCallback<Void, BleError> {
    public final ServerBindCallback serverBindCallback;
    /**
     * ServerError from the server bind, reported to the outer callback whether the result send
     * succeeds or fails.
     */
    public final ServerError error;

    public BindResultCallback3(ServerBindCallback serverBindCallback, ServerError error) {
        this.serverBindCallback = serverBindCallback;
        this.error = error;
    }

    @Override
    public void onSuccess(Void data) {
        if (BindManager.isCanceled(serverBindCallback.fetchCallback.tokenAckCallback.session.session.manager)) {
            BleLogger.i("ralvalia-wa-bind", "startRalvaliaSendBindResult(for fail) onSuccess, but canceled");
            return;
        }
        BleLogger.i("ralvalia-wa-bind", "startRalvaliaSendBindResult(for fail) onSuccess");
        final RegisterSessionCallback session = serverBindCallback.fetchCallback.tokenAckCallback.session.session;
        session.device.disconnect(new BleError("server bind error"), null);
        if (session.callback != null) {
            session.callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onFailure(BleError e) {
        if (BindManager.isCanceled(serverBindCallback.fetchCallback.tokenAckCallback.session.session.manager)) {
            BleLogger.e("ralvalia-wa-bind", "startRalvaliaSendBindResult(for fail) onFailure, but canceled " + e);
            return;
        }
        BleLogger.e("ralvalia-wa-bind", "startRalvaliaSendBindResult(for fail) onFailure " + e);
        final RegisterSessionCallback session = serverBindCallback.fetchCallback.tokenAckCallback.session.session;
        // The BleError from the failed send is only logged; the caller receives the original
        // server error instead.
        session.device.disconnect(new BleError("server bind error"), null);
        if (session.callback != null) {
            session.callback.sendFailureMessage(error);
        }
    }
}
