/*
 * Runs when the encrypted token acknowledgement has been written. On success it stores the token
 * on the device as Base64, marks the device logged in, and requests device info through PbApi.
 * That request carries a CredentialCallback that leads on to FetchBindInfoCallback. The login flag
 * is set only here, after the write succeeds. On failure, unless canceled, it disconnects the
 * device and reports the error to the outer callback.
 */
package app.bind;

import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.pb.PbApi;

public class TokenAckCallback extends AsyncBleCallback<Void, BleError> {
    public final GenerateTokenCallback session;
    /**
     * Raw token bytes from the generate step, taken before the acknowledgement encryption.
     */
    public final byte[] token;

    public TokenAckCallback(GenerateTokenCallback session, byte[] token) {
        this.session = session;
        this.token = token;
    }

    @Override
    public void onSuccess(Void data) {
        if (BindManager.isCanceled(session.session.manager)) {
            BleLogger.i("ralvalia-wa-bind", "startRalvaliaTokenAck onSuccess, but canceled");
            return;
        }
        final RegisterSessionCallback session = this.session.session;
        final WatchDevice device = session.device;
        // Replaces the token set at registration with this one, so a later registration starts
        // from it.
        device.setToken(Base64Coder.encode(token));
        device.setLogin(true);
        BleLogger.i("ralvalia-wa-bind", "startRalvaliaTokenAck onSuccess, setLogin=true");
        final BindManager manager = session.manager;
        final FetchBindInfoCallback fetchCallback = new FetchBindInfoCallback(this);
        BleLogger.i("ralvalia-wa-bind", "BindManager.startRalvaliaFetchBindInfo");
        PbApi.getDeviceInfo(device, new CredentialCallback(manager, device, fetchCallback));
    }

    @Override
    public void onFailure(BleError e) {
        if (BindManager.isCanceled(session.session.manager)) {
            BleLogger.i("ralvalia-wa-bind", "startRalvaliaTokenAck onFailure, but canceled " + e);
            return;
        }
        BleLogger.i("ralvalia-wa-bind", "startRalvaliaTokenAck onFailure " + e);
        final RegisterSessionCallback session = this.session.session;
        session.device.disconnect(e, null);
        if (session.callback != null) {
            session.callback.sendFailureMessage(e);
        }
    }
}
