/*
 * Relays the result of a descriptor write to session.callback: success is passed on with a null
 * result, and failure is logged and passed on with the original error. Either relay is skipped
 * when session.callback is null.
 */
package app.bind;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.request.result.DescriptorWriteResult;

public class RegisterNotifyCallback extends AsyncBleCallback<DescriptorWriteResult, BleError> {
    public final TokenNotifyCallback session;

    public RegisterNotifyCallback(TokenNotifyCallback session) {
        this.session = session;
    }

    @Override
    public void onSuccess(DescriptorWriteResult response) {
        if (this.session.callback != null) {
            this.session.callback.sendSuccessMessage(null);
        }
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-bind", "startRalvaliaRegisterSession notify CHARACTER_MI_TOKEN onFailure:" + error);
        if (this.session.callback != null) {
            this.session.callback.sendFailureMessage(error);
        }
    }
}
