/*
 * Handles the reply to a device log start. It stores the log total on the DevLogManager. With
 * nothing to fetch it finishes at once with a null success; otherwise it schedules message 1 on
 * the manager's handler so that the work continues there.
 */
package app.bind;

import android.os.Handler;
import android.os.Message;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.pb.entity.PBDevLog;

public class DevLogStartCallback extends AsyncProtocolCallback<PBDevLog.DevLogStartResult, BleError> {
    public final DevLogManager log;
    public final AsyncBleCallback callback;

    public DevLogStartCallback(DevLogManager log, AsyncBleCallback callback) {
        this.log = log;
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-devLog", "PbApi.startDeviceLog onFailure:" + error);
        if (callback != null) {
            callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(PBDevLog.DevLogStartResult response) {
        // The total is saved on the shared manager before the check, so it is set in both
        // branches.
        log.logTotal = response.getTotal();
        // A total of 0 or less, for example 0, means there is no log to read. The caller gets a
        // null success and no message is scheduled.
        if (log.logTotal <= 0) {
            if (callback != null) {
                callback.sendSuccessMessage(null);
            }
        } else {
            BleLogger.i("ralvalia-wa-devLog", "PbApi.startDeviceLog onSuccess log.sessionId:" + response.getSessionId());
            // Message 1 reaches the manager's handler after 5000 ms; the callback is not told
            // anything on this path.
            Handler handler = log.handler;
            //delay 5s
            handler.sendMessageDelayed(Message.obtain(handler, 1), 5000L);
        }
    }
}
