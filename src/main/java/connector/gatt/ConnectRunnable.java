/*
 * Starts a connection session on a GattConnector. It bumps the connection counter, starts a worker
 * thread named with that count, builds a handler on the thread's looper and resets the
 * discovery-retry and failure counters. It then queues a callback-only request at the back of the
 * queue.
 */
package connector.gatt;

import com.ralvalia.ble.common.thread.MessageHandlerThread;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;

import connector.gatt.request.VoidCallbackRequest;

public class ConnectRunnable implements Runnable {

    public final GattConnector connector;
    public final AsyncBleCallback callback;

    public ConnectRunnable(GattConnector connector, AsyncBleCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public void run() {
        connector.connectCount++;
        connector.workerThread = new MessageHandlerThread("BleConnector-" + connector.connectCount);
        connector.workerThread.start();
        connector.workerHandler = new GattConnector.WorkerHandler(connector, connector.workerThread.getLooper());
        connector.discoverRetryCount = 0;
        connector.connectFailureCount = 0;
        // ConnectStateRunnable completes this request with a success message when the state
        // reaches CONNECTED.
        connector.enqueueRequest(new VoidCallbackRequest(callback), false);
    }
}
