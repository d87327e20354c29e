/*
 * Handles the result of the run-state sync step of login. On failure it logs the device out and
 * then reports the original error to the login callback. On success it continues by sending the
 * phone app info, with a ConnectedPolicyCallback chained after it.
 */
package app.bind;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.pb.PbApi;

public class LoginSyncCallback extends AsyncBleCallback<Void, BleError> {

    public final LoginRalvaliaCallback owner;

    public LoginSyncCallback(LoginRalvaliaCallback loginRalvaliaCallback) {
        this.owner = loginRalvaliaCallback;
    }


    @Override
    public void onFailure(BleError bleError) {
        BleLogger.e("ralvalia-wa-login", "startSyncRunState onFailure:" + bleError);
        WatchDevice watchDevice = owner.loginContext.device;
        // The original bleError is reported whether logout succeeds or fails; the logout's own
        // error is dropped.
        watchDevice.logout(bleError, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError error) {
                if (owner.loginContext.callback != null) {
                    owner.loginContext.callback.sendFailureMessage(bleError);
                }
            }

            @Override
            public void onSuccess(Void _void) {
                if (owner.loginContext.callback != null) {
                    owner.loginContext.callback.sendFailureMessage(bleError);
                }
            }
        });
    }

    @Override
    public void onSuccess(Void _void) {
        WatchDevice device = owner.loginContext.device;
        ConnectedPolicyCallback callback = new ConnectedPolicyCallback(this, _void);
        // The false flag and this step's Void result are passed on; their use lies in
        // PhoneAppInfoCallback and ConnectedPolicyCallback.
        PbApi.setPhoneAppInfo(device, new PhoneAppInfoCallback(device, false, callback));
    }
}
