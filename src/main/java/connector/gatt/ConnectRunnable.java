package connector.gatt;

import com.ralvalia.ble.common.thread.MessageHandlerThread;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;

import connector.gatt.request.VoidCallbackRequest;

/**
 * Runs one connect attempt. Each run starts a new handler thread, so the thread and handler must
 * not be reused across attempts.
 */
public class ConnectRunnable implements Runnable {

    public final BleConnector connector;
    public final AsyncBleCallback callback;

    public ConnectRunnable(BleConnector connector, AsyncBleCallback callback) {
        this.connector = connector;
        this.callback = callback;
    }

    @Override
    public void run() {
        connector.connectCount++;
        // The counter makes thread names unique, for example the third attempt runs on
        // "BleConnector-3".
        connector.handlerThread = new MessageHandlerThread("BleConnector-" + connector.connectCount);
        connector.handlerThread.start();
        connector.handler = new BleConnector.ConnectHandler(connector, connector.handlerThread.getLooper());
        // Both counters restart at zero before the connect request is queued.
        connector.retryCount = 0;
        connector.errorCount = 0;
        connector.sendRequest(new VoidCallbackRequest(callback), false);
    }
}
