package connector.gatt;

import com.ralvalia.ble.connector.callback.AsyncBleConnectCallback;
import com.ralvalia.ble.connector.device.ConnectDevice;
import com.ralvalia.ble.connector.model.ConnectConfig;

import connector.gatt.request.BleRequest;

/**
 * Base for one connect attempt to a device. Subclasses start it and report link state.
 */
public abstract class BaseConnectTask {

    public ConnectDevice device;
    public ConnectConfig config;
    public AsyncBleConnectCallback callback;

    public BaseConnectTask(ConnectDevice device, ConnectConfig config, AsyncBleConnectCallback callback) {
        this.device = device;
        this.config = config;
        this.callback = callback;
    }

    /**
     * Subclasses start the attempt here.
     */
    public abstract void execute();

    public abstract boolean isConnected();

    /**
     * Queues a GATT request; front puts it ahead of the queued ones.
     */
    public abstract void enqueueRequest(BleRequest req, boolean front);

    public abstract void removeCurrentBleRequest();

    /**
     * Drops the queued writes of a transfer that ended or was cancelled.
     */
    public abstract void cancelPending();
}
