/*
 * Relays each event of a single-file transfer to the optional callback through its send methods:
 * success, speed updates, progress and failure. A null callback simply drops the events.
 */
package app.bind;

import android.os.Bundle;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

public class OtaTransferCallback extends AsyncProtocolCallback<Void, BleError> {
    public final AsyncBleCallback callback;

    public OtaTransferCallback(OtaManager2 manager, AsyncBleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void data) {
        if (callback != null) {
            callback.sendSuccessMessage(data);
        }
    }

    @Override
    public void onUpdate(Bundle data) {
        // Bundle.getFloat yields 0 when key_speed is absent, so this log line still works. The
        // whole bundle is forwarded unchanged.
        BleLogger.d("ralvalia-wa-ota", "OtaManager.transferSingleFile speed=" + data.getFloat("key_speed"));
        if (callback != null) {
            callback.sendUpdateMessage(data);
        }
    }

    @Override
    public void onProgress(float progress) {
        if (callback != null) {
            callback.sendProgressMessage(progress);
        }
    }

    @Override
    public void onFailure(BleError error) {
        if (callback != null) {
            callback.sendFailureMessage(error);
        }
    }
}
