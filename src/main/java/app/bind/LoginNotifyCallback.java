/*
 * Handles the result of enabling notifications on the token characteristic. A failure cancels
 * pending timeout message 1 and reports the error. A success writes a fixed command to the event
 * characteristic, using a LoginSessionWriteCallback that shares this object's device, timeout
 * handler and callback.
 */
package app.bind;

import android.os.Handler;

import com.ralvalia.ble.common.stack.BleByteUtils;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.request.result.DescriptorWriteResult;
import com.ralvalia.watch.protocol.device.PbDevice;

/**
 * once token notifications are enabled, writes the login session start command
 */

public class LoginNotifyCallback extends AsyncBleCallback<DescriptorWriteResult, BleError> {
    public final PbDevice device;
    /**
     * Holds timeout message 1 while the session start is pending. Each failure path here and in
     * LoginSessionWriteCallback removes it, so a timeout is not reported on top of the error.
     */
    public final Handler timeoutHandler;
    public final AsyncBleCallback callback;

    public LoginNotifyCallback(LoginOps loginOps, PbDevice device, Handler timeoutHandler, AsyncBleCallback callback) {
        this.device = device;
        this.timeoutHandler = timeoutHandler;
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError error) {
        timeoutHandler.removeMessages(1);
        BleLogger.i("ralvalia-wa-login", "startRalvaliaLoginSession notify CHARACTER_MI_TOKEN onFailure:" + error);
        if (callback != null) {
            callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(DescriptorWriteResult response) {
        BleLogger.i("ralvalia-wa-login", "startRalvaliaLoginSession notify CHARACTER_MI_TOKEN onSuccess");
        // The command bytes come from a fixed int. The reply arrives on the token characteristic
        // and is matched in LoginSessionWriteCallback.onResponse.
        device.writeCharacter(BleSetting.SERVICE_MI, BleSetting.CHARACTER_MI_EVENT, BleByteUtils.fromInt(0xCD43BC01), new LoginSessionWriteCallback(this));
    }
}
