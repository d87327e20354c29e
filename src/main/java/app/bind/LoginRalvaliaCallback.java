/*
 * Links the Ralvalia login step to the run-state query, working on the StartConnectCallback
 * context it is built with. On failure, both logout branches report the login error and ignore
 * anything the logout returns. On success a LoginSyncCallback wraps this object and becomes the
 * callback given to RunStateCallback, so the run-state outcome flows into it.
 */
package app.bind;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.PbApi;

/**
 * result of startLoginRalvalia: on success marks the device logged in and reads its run state,
 * on failure logs out and reports the login error
 */

public class LoginRalvaliaCallback extends AsyncBleCallback<Void, BleError> {
    public final StartConnectCallback loginContext;

    public LoginRalvaliaCallback(StartConnectCallback loginContext) {
        this.loginContext = loginContext;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-login", "startLoginRalvalia onFailure:" + error);
        // The inner onFailure names its parameter logoutError, so error inside it still refers to
        // the login error captured from the outer call.
        loginContext.device.logout(error, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError logoutError) {
                AsyncBleCallback bleCallback = loginContext.callback;
                if (bleCallback != null) {
                    bleCallback.sendFailureMessage(error);
                }
            }

            @Override
            public void onSuccess(Void response) {
                AsyncBleCallback bleCallback = loginContext.callback;
                if (bleCallback != null) {
                    bleCallback.sendFailureMessage(error);
                }
            }
        });
    }

    @Override
    public void onSuccess(Void response) {
        // The login flag is set before the run-state request is sent, so it is already true when
        // that request's result arrives.
        loginContext.device.setLogin(true);
        BleLogger.i("ralvalia-wa-login", "startLoginRalvalia onSuccess, setLogin=true");
        LoginOps manager = loginContext.manager;
        PbDevice device = loginContext.device;
        LoginSyncCallback syncCallback = new LoginSyncCallback(this);
        BleLogger.i("ralvalia-wa-login", "Pid=" + device.getPid() + "  FwVer" + device.getVersion());
        PbApi.getDeviceRunState(device, new RunStateCallback(manager, syncCallback));
    }
}
