/*
 * Applies a connection-state change to a GattConnector. run stores the new state and then forwards
 * it to the connector's callback. CONNECTING is sent without an error; DISCONNECTED and FAILURE
 * carry the given error. On CONNECTED, run also clears the worker handler's pending work,
 * completes a pending callback-only request, clears the current request and schedules the next one
 * before reporting the connection. Any exception thrown along the way is logged and not rethrown.
 */
package connector.gatt;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.ExceptionUtils;

import connector.gatt.request.BleRequest;
import connector.gatt.request.VoidCallbackRequest;

public class ConnectStateRunnable implements Runnable {

    public final GattConnector connector;
    public final GattConnector.ConnectState state;
    public final BleError error;

    public ConnectStateRunnable(GattConnector connector, GattConnector.ConnectState state, BleError error) {
        this.connector = connector;
        this.state = state;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            BleLogger.i("ralvalia-ble-connector", "setConnectState state=" + state + " error=" + error);
            // The state is stored before any callback is notified, so reads of connectState made
            // from those callbacks see the new value.
            connector.connectState = state;
            switch (state) {
                case CONNECTING:
                    if (connector.callback != null) {
                        connector.callback.sendConnectingMessage();
                    }
                    break;
                case CONNECTED:
                    //remove message
                    if (connector.workerHandler != null) {
                        // Pending work on the worker handler is dropped before the queue advances,
                        // so it cannot act on the now-connected session.
                        connector.workerHandler.removeCallbacksAndMessages(null);
                    }
                    //action complete
                    BleRequest currentRequest;
                    // currentRequest is read under the connector's monitor, the same lock this
                    // code uses on each access to it.
                    synchronized (connector) {
                        currentRequest = connector.currentRequest;
                    }
                    // Only a callback-only request, like the one ConnectRunnable queues, gets a
                    // success message here; other request types get none on connect.
                    if (currentRequest instanceof VoidCallbackRequest) {
                        synchronized (connector) {
                            currentRequest = connector.currentRequest;
                        }
                        AsyncBleCallback callback = currentRequest.getCallback();
                        if (callback != null) {
                            callback.sendSuccessMessage(null);
                        }
                    }

                    // Clearing and scheduling run whatever type the current request had, so the
                    // queue moves on at every CONNECTED transition.
                    GattConnector.clearCurrentRequest(connector);
                    connector.scheduleNextRequest();
                    if (connector.callback != null) {
                        connector.callback.sendConnectedMessage();
                    }
                    break;
                case DISCONNECTED:
                    if (connector.callback != null) {
                        connector.callback.sendDisconnectedMessage(error);
                    }
                    break;
                case FAILURE:
                    if (connector.callback != null) {
                        connector.callback.sendFailureMessage(error);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            BleLogger.e("ralvalia-ble-connector", "setConnectState Exception:" + ExceptionUtils.getStackMessage(e));
        }
    }
}
