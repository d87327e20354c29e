/*
 * Handles the token produced by the session registration step and sends back the acknowledgement
 * on the token characteristic. On success it encrypts the received bytes and writes them. The
 * write outcome goes through TokenWriteCallback2 to a TokenAckCallback, which keeps the token for
 * the login step. On failure, unless the bind was canceled, it disconnects the device and reports
 * the error to the outer callback.
 */
package app.bind;

import com.ralvalia.ble.common.stack.BleByteUtils;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.common.ble.stack.BleCipher;
import com.ralvalia.watch.protocol.device.PbDevice;

public class GenerateTokenCallback extends AsyncBleCallback<byte[], BleError> {
    /**
     * Registration callback, through which this step reaches the manager, the device and the outer
     * callback for this bind.
     */
    public final RegisterSessionCallback session;

    public GenerateTokenCallback(RegisterSessionCallback session) {
        this.session = session;
    }

    @Override
    public void onSuccess(byte[] token) {
        if (BindManager.isCanceled(session.manager)) {
            BleLogger.i("ralvalia-wa-bind", "startRalvaliaGenerateToken onSuccess, but canceled");
            return;
        }
        final BindManager manager = session.manager;
        final PbDevice device = session.device;
        // Created before the write so that the raw, unencrypted token travels on to the ack step.
        final TokenAckCallback ackCallback = new TokenAckCallback(this, token);
        BleLogger.i("ralvalia-wa-bind", "startRalvaliaTokenAck");
        // the acknowledgement is the received data encrypted with a fixed key
        byte[] encrypted = BleCipher.encrypt(token, BleByteUtils.fromInt(-95114349));
        device.writeCharacter(BleSetting.SERVICE_MI, BleSetting.CHARACTER_MI_TOKEN, encrypted,
                new TokenWriteCallback2(manager, ackCallback));
    }

    @Override
    public void onFailure(BleError e) {
        if (BindManager.isCanceled(session.manager)) {
            BleLogger.i("ralvalia-wa-bind", "startRalvaliaGenerateToken onFailure, but canceled " + e);
            return;
        }
        BleLogger.i("ralvalia-wa-bind", "startRalvaliaGenerateToken onFailure " + e);
        session.device.disconnect(e, null);
        if (session.callback != null) {
            session.callback.sendFailureMessage(e);
        }
    }
}
