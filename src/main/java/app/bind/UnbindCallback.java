/*
 * On success, turns off connection retries and unbinds the watch. A disconnected watch counts as
 * unbound at once: its token is cleared, it is disconnected with error 46, and the listener gets
 * success. A connected watch is sent the unbind command instead, and UnbindProtocolCallback
 * finishes those same steps. Failure goes straight to the listener.
 */
package app.bind;

import com.ralvalia.ble.common.device.OnUnbindListener;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.pb.PbApi;

public class UnbindCallback extends AsyncBleCallback<Void, BleError> {

    public final WatchDevice device;

    public final OnUnbindListener listener;

    /**
     * The manager argument is not stored.
     */
    public UnbindCallback(BindManager parent, WatchDevice device, OnUnbindListener callback) {
        this.device = device;
        this.listener = callback;
    }

    @Override
    public void onFailure(BleError error) {
        listener.onFailure(error);
    }

    @Override
    public void onSuccess(Void result) {
        // The single error, code 46, is used as the disconnect reason on every unbind path,
        // including inside UnbindProtocolCallback.
        BleError e = new BleError(46, "unbind device");
        device.setRetryConnect(false);
        if (!device.isConnected()) {//断链unbind
            BleLogger.e("ralvalia-wa-bind", "unbind device not connect and return unbind success");
            device.setToken("");
            device.disconnect(e, null);
            listener.onSuccess();
        } else {
            //PB 解绑
            PbApi.unbindRalvaliaByDid(
                    device,
                    new UnbindProtocolCallback(this, e));
        }
    }


}
