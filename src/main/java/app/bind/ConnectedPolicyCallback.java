/*
 * Finishes a login flow once the connected-policy request answers. On success it hands the stored
 * result to the login context's callback, then tells the device's protocol callback that the
 * device is connected. On failure it logs the device out and reports the policy error, whatever
 * the logout outcome.
 */
package app.bind;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

public class ConnectedPolicyCallback extends AsyncProtocolCallback<Void, BleError> {
    public final LoginSyncCallback flow;
    /**
     * Value handed to the login callback on success; its type is Void, so it can only be null.
     */
    public final Void result;

    public ConnectedPolicyCallback(LoginSyncCallback flow, Void result) {
        this.flow = flow;
        this.result = result;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-login", "doConnectedPolicy onFailure:" + error);
        // Both logout branches report the original policy error, not the logout error, so the
        // caller learns why the login ended.
        flow.owner.loginContext.device.logout(error, new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError logoutError) {
                AsyncBleCallback bleCallback = flow.owner.loginContext.callback;
                if (bleCallback != null) {
                    bleCallback.sendFailureMessage(error);
                }
            }

            @Override
            public void onSuccess(Void response) {
                AsyncBleCallback bleCallback = flow.owner.loginContext.callback;
                if (bleCallback != null) {
                    bleCallback.sendFailureMessage(error);
                }
            }
        });
    }

    @Override
    public void onSuccess(Void response) {
        BleLogger.i("ralvalia-wa-login", "doConnectedPolicy onSuccess");
        AsyncBleCallback callback = flow.owner.loginContext.callback;
        if (callback != null) {
            callback.sendSuccessMessage(result);
        }

        // The connected message is sent only after the login callback has had its success message,
        // and it is skipped when the device has no protocol callback.
        if (flow.owner.loginContext.device.getProtocolCallback() != null) {
            flow.owner.loginContext.device.getProtocolCallback().sendConnectedMessage();
        }
    }
}
