/*
 * Follows a write made during session registration. On success it enables notifications on the
 * token characteristic, passing itself to RegisterNotifyCallback so the next step can reach the
 * device and the outer callback. On failure it reports to the outer callback; unlike later steps
 * it checks no cancellation and does not disconnect.
 */
package app.bind;

import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.request.result.WriteResult;
import com.ralvalia.watch.adapter.device.WatchDevice;

public class TokenNotifyCallback extends AsyncBleCallback<WriteResult, BleError> {
    public final WatchDevice device;
    public final AsyncBleCallback callback;

    public TokenNotifyCallback(BindManager manager, WatchDevice device, AsyncBleCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    public void onSuccess(WriteResult data) {
        BleLogger.i("ralvalia-wa-bind", "startRalvaliaRegisterSession notify CHARACTER_MI_TOKEN");
        final RegisterNotifyCallback notifyCallback = new RegisterNotifyCallback(this);
        // Uses the same service and characteristic that the later token writes target.
        device.setNotify(BleSetting.SERVICE_MI, BleSetting.CHARACTER_MI_TOKEN, notifyCallback);
    }

    @Override
    public void onFailure(BleError e) {
        BleLogger.e("ralvalia-wa-bind", "startRalvaliaRegisterSession RALVALIA_REGISTER_SESSION_START onFailure:" + e);
        if (callback != null) {
            callback.sendFailureMessage(e);
        }
    }
}
