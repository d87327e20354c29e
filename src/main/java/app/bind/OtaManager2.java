/*
 * Starts its own worker thread in the constructor and binds handler to that thread's looper, so
 * work posted to handler runs off the caller's thread.
 */
package app.bind;

import android.os.Handler;

import com.ralvalia.ble.common.thread.MessageHandlerThread;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

public class OtaManager2 {

    public Handler handler;

    public AsyncBleCallback<Void, BleError> callback;

    public OtaManager2() {
        MessageHandlerThread thread = new MessageHandlerThread("OtaManager-worker");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

}
