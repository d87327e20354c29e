/*
 * Handles the reply to the bind-ack start request. On success, unless canceled, it sets CONFIRM
 * and installs a timeout handler on the current thread's looper and a result callback in the
 * manager. It then queues timeout message 1. Both new objects point back here to reach the
 * downstream callback. Failures are logged and forwarded.
 */
package app.bind;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

// PbApi.startBindAckStart 回调
public class BindAckStartCallback extends AsyncProtocolCallback<Void, BleError> {

    /**
     * The next step of the flow, a BindAckCallback when built by BindConnectTask. It may be null,
     * so every use checks it.
     */
    public final AsyncBleCallback callback;

    public final BindManager manager;

    public BindAckStartCallback(BindManager parent, AsyncBleCallback callback) {
        this.manager = parent;
        this.callback = callback;
    }

    @Override
    public void onFailure(BleError error) {
        BleLogger.e("ralvalia-wa-bind", "BindManager BleApi.startBindAckStart fail " + error);
        if (callback != null) {
            callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(Void result) {
        if (BindManager.isCanceled(manager)) {
            BleLogger.e("ralvalia-wa-bind", "startBindAckStart onSuccess, but canceled");
        } else {
            BleLogger.i("ralvalia-wa-bind", "BindManager startBindAck onSuccess");
            manager.setState(BindManager.BindState.CONFIRM, null);
            manager.timeoutHandler = new BindAckTimeoutHandler(this, Looper.myLooper());
            manager.bindCallback = new BindAckResultCallback(this);
            Handler handler = manager.timeoutHandler;
            // The 19000 ms delay is the window for the confirmation result. BindAckResultCallback
            // checks this same message to decide whether the result came in time.
            handler.sendMessageDelayed(Message.obtain(handler, 1), 19000L);
        }
    }
}
