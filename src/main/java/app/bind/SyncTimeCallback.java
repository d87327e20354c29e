/*
 * Final step of the PhoneAppInfoCallback chain: the time-sync outcome goes to the session's
 * protocol callback, with a null result on success.
 */
package app.bind;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

public class SyncTimeCallback extends AsyncBleCallback<Void, BleError> {
    public final GetDeviceInfoCallback parent;

    public SyncTimeCallback(GetDeviceInfoCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(BleError error) {
        // The callback is reached through the parent GetDeviceInfoCallback's session, so every
        // step of the chain reports to the same callback; when it is null, the outcome is dropped.
        AsyncProtocolCallback protocolCallback = parent.session.callback;
        if (protocolCallback != null) {
            protocolCallback.sendFailureMessage(error);
        }

    }

    @Override
    public void onSuccess(Void response) {
        AsyncProtocolCallback protocolCallback = parent.session.callback;
        if (protocolCallback != null) {
            protocolCallback.sendSuccessMessage(null);
        }
    }
}
