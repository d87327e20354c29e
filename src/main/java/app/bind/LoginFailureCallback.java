/*
 * Completion handler for an operation whose own result is ignored. On either outcome it sends the
 * login error saved at construction to the connect context's callback.
 */
package app.bind;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

public class LoginFailureCallback extends AsyncBleCallback<Void, BleError> {
    public final StartConnectCallback context;
    public final BleError error;

    public LoginFailureCallback(StartConnectCallback context, BleError error) {
        this.context = context;
        this.error = error;
    }

    @Override
    public void onFailure(BleError error) {
        AsyncBleCallback bleCallback = context.callback;
        if (bleCallback != null) {
            // this.error is required because the parameter shadows the field; without it the
            // operation's own error would be reported instead of the saved login error.
            bleCallback.sendFailureMessage(this.error);
        }
    }

    @Override
    public void onSuccess(Void response) {
        AsyncBleCallback bleCallback = context.callback;
        if (bleCallback != null) {
            bleCallback.sendFailureMessage(error);
        }
    }
}
