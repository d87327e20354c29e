/*
 * Finishes the unbind command. onWrite and onFailure both clear the token, disconnect with the
 * parent's error 46 and report success to the listener, so the unbind counts as done even when the
 * command fails. onSuccess only logs.
 */
package app.bind;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

// 解绑指令回调
public class UnbindProtocolCallback extends AsyncProtocolCallback<Void, BleError> {

    public final BleError error;

    public final UnbindCallback parent;

    public UnbindProtocolCallback(UnbindCallback parent, BleError error) {
        this.parent = parent;
        this.error = error;
    }

    @Override
    public void onFailure(BleError error) {
        parent.device.setToken("");
        // Uses the stored error, not the failure argument, so the disconnect reason matches the
        // other unbind paths.
        parent.device.disconnect(this.error, null);
        parent.listener.onSuccess();
    }

    @Override
    public void onSuccess(Void result) {
        BleLogger.e("ralvalia-wa-bind", "PbApi.unbindRalvaliaByDid onSuccess");
    }

    @Override
    public void onWrite() {
        BleLogger.e("ralvalia-wa-bind", "PbApi.unbindRalvaliaByDid onWrite success");
        parent.device.setToken("");
        parent.device.disconnect(error, null);
        parent.listener.onSuccess();
    }
}
