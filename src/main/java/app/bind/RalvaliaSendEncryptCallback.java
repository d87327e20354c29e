/*
 * Forwards the outcome of the encrypted login exchange to the owning RalvaliaLoginCallback's
 * callback. Success carries null, and failure carries the same error after logging it. Nothing is
 * sent when that callback is null.
 */
package app.bind;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;

public class RalvaliaSendEncryptCallback extends AsyncBleCallback<Void, BleError> {

    public final RalvaliaLoginCallback owner;

    public RalvaliaSendEncryptCallback(RalvaliaLoginCallback loginCallback) {
        this.owner = loginCallback;
    }


    @Override
    public void onFailure(BleError bleError) {
        BleLogger.e("ralvalia-wa-login", "startLoginRalvalia startRalvaliaSendEncrypt fail " + bleError);
        if (owner.callback != null) {
            owner.callback.sendFailureMessage(bleError);
        }
    }

    @Override
    public void onSuccess(Void _void) {
        if (owner.callback != null) {
            owner.callback.sendSuccessMessage(null);
        }
    }
}
