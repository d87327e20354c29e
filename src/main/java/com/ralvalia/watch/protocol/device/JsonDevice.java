/*
 * Connects to a BLE device, turns on notifications for the JSON characteristic, and sends JSON
 * strings through one shared JsonClient. startConnect reports success only after both the
 * connection and the notification setup succeed. The connection callback installed in the
 * constructor passes every incoming notification to the client. On disconnect it fails the request
 * in progress, drops the queued work, and tells the optional DeviceConnectListener. The listener
 * also hears about connecting and failure.
 */
package com.ralvalia.watch.protocol.device;

import rensatec.client.JsonClient;

import com.ralvalia.ble.common.device.DeviceConnectListener;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.callback.AsyncBleConnectCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.request.result.DescriptorWriteResult;
import com.ralvalia.ble.transfer.device.BleDevice;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

import java.util.UUID;

/**
 * Device that exchanges JSON over the RALVALIA JSON characteristic through one lazily created
 * JsonClient.
 */
public class JsonDevice extends BleDevice {
    /**
     * The transient fields are left out of Java serialization, so a deserialized device holds no
     * client or lock.
     */
    private final transient String TAG = "ralvalia-wa-JsonDevice";
    /**
     * volatile is needed so the double-checked creation in getJsonClient publishes a fully built
     * client to other threads.
     */
    private transient volatile JsonClient jsonClient;
    private transient final Object MONITOR = new Object();
    private transient DeviceConnectListener deviceConnectListener;

    public JsonDevice() {
        super();
        // onConnected does nothing here, because startConnect's callback reports success once
        // notifications are enabled.
        setBleConnectCallback(new AsyncBleConnectCallback() {

            @Override
            public void onConnected() {
            }

            @Override
            public void onConnecting() {
                if (deviceConnectListener != null) {
                    deviceConnectListener.onConnecting();
                }
            }

            @Override
            public void onDisconnected(BleError bleError) {
                // getJsonClient creates the client if it does not exist yet, so the fields read
                // below are never taken from a null client.
                JsonClient jsonClient = getJsonClient();
                JsonClient.JsonRequest currentRequest = jsonClient.currentRequest;
                if (currentRequest != null){
                    // Only the request in progress gets the error. Requests still in requestQueue
                    // are cleared below without a callback from this code.
                    currentRequest.callback.sendFailureMessage(bleError);
                }
                // Passing null removes every pending message and runnable on the worker handler,
                // so nothing queued before the disconnect runs afterwards.
                jsonClient.workerHandler.removeCallbacksAndMessages(null);
                jsonClient.requestQueue.clear();
                if (deviceConnectListener != null) {
                    deviceConnectListener.onDisconnected(bleError);
                }
            }

            @Override
            public void onFailure(BleError bleError) {
                if (deviceConnectListener != null) {
                    deviceConnectListener.onFailure(bleError);
                }
            }

            @Override
            public void onReceiveBytes(UUID serviceUUID, UUID characterUUID, byte[] bytes) {
                // Bytes from every service and characteristic are forwarded, and the client
                // decides what they belong to.
                getJsonClient().receiveResponse(serviceUUID, characterUUID, bytes);
            }
        });
    }

    /**
     * Wraps setNotify and reduces the descriptor-write result to a Void success for startConnect.
     */
    private void enableNotify(final AsyncBleCallback<Void, BleError> callback) {
        setNotify(BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_JSON, new AsyncBleCallback<DescriptorWriteResult, BleError>() {
            @Override
            public void onFailure(BleError bleError) {
                if (callback != null) {
                    callback.sendFailureMessage(bleError);
                }
            }

            @Override
            public void onSuccess(DescriptorWriteResult result) {
                BleLogger.i(TAG, "setNotify CHARACTER_RALVALIA_JSON onSuccess");
                if (callback != null) {
                    callback.sendSuccessMessage(null);
                }
            }
        });
    }

    public void disconnect(final AsyncBleCallback<Void, BleError> callback) {
        super.disconnectBle(new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError bleError) {
                if (callback != null) {
                    callback.sendFailureMessage(bleError);
                }
            }

            @Override
            public void onSuccess(Void result) {
                if (callback != null) {
                    callback.sendSuccessMessage(result);
                }
            }
        });
    }

    public DeviceConnectListener getDeviceConnectListener() {
        return deviceConnectListener;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the client exists, and the inner
     * check stops two threads that both saw null from creating two clients.
     */
    public JsonClient getJsonClient() {
        if (jsonClient == null) {
            synchronized (MONITOR) {
                if (jsonClient == null) {
                    jsonClient = new JsonClient();
                }
            }
        }
        return jsonClient;
    }

    public void sendJson(String json, AsyncProtocolCallback<String, BleError> callback) {
        BleLogger.i(TAG, "sendJson:" + json);
        // Passes this device along so the client can write the request through it.
        getJsonClient().sendJsonRequest(this, json, callback);
    }

    public void setDeviceConnectListener(DeviceConnectListener deviceConnectListener) {
        this.deviceConnectListener = deviceConnectListener;
    }

    public void setNotify(UUID serviceUUID, UUID characterUUID, final AsyncBleCallback<DescriptorWriteResult, BleError> callback) {
        // With no transfer, the method returns without calling the callback, so the caller gets
        // neither success nor failure.
        if (getBleTransfer() == null) {
            return;
        }
        getBleTransfer().setNotify(serviceUUID, characterUUID, new AsyncBleCallback<DescriptorWriteResult, BleError>() {
            @Override
            public void onFailure(BleError bleError) {
                BleLogger.e(TAG, "setNotify onFailure:" + bleError);
                if (callback != null) {
                    callback.sendFailureMessage(bleError);
                }
            }

            @Override
            public void onSuccess(DescriptorWriteResult result) {
                if (callback != null) {
                    callback.sendSuccessMessage(null);
                }
            }
        });
    }

    public void startConnect(final AsyncProtocolCallback<Void, BleError> callback) {
        super.connect(new AsyncBleCallback<Void, BleError>() {
            @Override
            public void onFailure(BleError bleError) {
                if (callback != null) {
                    callback.sendFailureMessage(bleError);
                }
            }

            @Override
            public void onSuccess(Void result) {
                // Notifications are enabled only after the link is up, because the descriptor
                // write needs a connected GATT. A failure in either step goes to the same
                // callback.
                enableNotify(new AsyncBleCallback<Void, BleError>() {
                    @Override
                    public void onFailure(BleError bleError) {
                        if (callback != null) {
                            callback.sendFailureMessage(bleError);
                        }
                    }

                    @Override
                    public void onSuccess(Void result) {
                        if (callback != null) {
                            callback.sendSuccessMessage(result);
                        }
                    }
                });
            }
        });
    }
}
