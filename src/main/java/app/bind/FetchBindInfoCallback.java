/*
 * Receives the device's bind info after login and hands it to the registered OnBindListener for
 * the server-side bind. It passes along a ServerBindCallback holding this callback and the info,
 * so later steps can walk back to the session. Both handlers stop silently once the bind manager
 * is canceled. On failure the device is disconnected with the same error that is then sent to the
 * outer callback held by the session.
 */
package app.bind;

import com.ralvalia.ble.common.device.OnBindListener;
import com.ralvalia.ble.common.model.entity.RalvaliaDeviceBindInfo;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.device.PbDevice;

public class FetchBindInfoCallback extends AsyncBleCallback<RalvaliaDeviceBindInfo, BleError> {
    public final TokenAckCallback tokenAckCallback;

    public FetchBindInfoCallback(TokenAckCallback tokenAckCallback) {
        this.tokenAckCallback = tokenAckCallback;
    }

    @Override
    public void onSuccess(RalvaliaDeviceBindInfo info) {
        if (BindManager.isCanceled(tokenAckCallback.session.session.manager)) {
            BleLogger.i("ralvalia-wa-bind", "startRalvaliaFetchBindInfo onSuccess, but canceled");
            return;
        }
        final RegisterSessionCallback session = tokenAckCallback.session.session;
        final BindManager manager = session.manager;
        final PbDevice device = session.device;
        // The device id logged next comes from the connected device, while the model comes from
        // the fetched info.
        final ServerBindCallback serverCallback = new ServerBindCallback(this, info);
        BleLogger.i("ralvalia-wa-bind",
                "startRalvaliaServerBind ralvalia_did:" + device.getDid() + " ralvalia_model:" + info.getModel());
        // the server side binding is delegated to the registered listener
        OnBindListener listener = manager.bindListener;
        // With no listener the chain stops here and the outer callback is not called.
        if (listener != null) {
            listener.onServerBind(info, serverCallback);
        }
    }

    @Override
    public void onFailure(BleError e) {
        if (BindManager.isCanceled(tokenAckCallback.session.session.manager)) {
            BleLogger.i("ralvalia-wa-bind", "startRalvaliaFetchBindInfo onFailure, but canceled " + e);
            return;
        }
        BleLogger.i("ralvalia-wa-bind", "startRalvaliaFetchBindInfo onFailure " + e);
        final RegisterSessionCallback session = tokenAckCallback.session.session;
        session.device.disconnect(e, null);
        if (session.callback != null) {
            session.callback.sendFailureMessage(e);
        }
    }
}
