/*
 * Runs one JSON request on the looper it is given. Message 1 hands the payload to a CrcAppendTask
 * on BleThreadPool, and the bytes that task returns are written to the given service and
 * characteristic of the request's device. Message 2 is the timeout that JsonClient schedules, and
 * all results are reported through the same callback.
 */
package rensatec.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BleThreadPool;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import protocol.client.crypto.crc.CrcAppendTask;

import java.util.UUID;

/**
 * json请求发送处理
 */
public class RequestTimeoutHandler extends Handler {
    public final JsonClient client;
    public final JsonClient.JsonRequest request;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;
    public final AsyncProtocolCallback callback;

    public RequestTimeoutHandler(JsonClient client, Looper looper, JsonClient.JsonRequest request, UUID serviceUuid,
                          UUID characteristicUuid, AsyncProtocolCallback callback) {
        super(looper);
        this.client = client;
        this.request = request;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.callback = callback;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                BleWriteCallback writeCallback = new BleWriteCallback(client, new AsyncBleCallback<byte[], BleError>() {
                    @Override
                    public void onFailure(BleError error) {
                        // When a failure comes before the write is sent, the pending timeout is
                        // removed, so the caller gets this error and not a timeout error later as
                        // well.
                        RequestTimeoutHandler.this.removeMessages(2);
                        if (callback != null) {
                            callback.sendFailureMessage(error);
                        }
                    }

                    @Override
                    public void onSuccess(byte[] value) {
                        request.device.sendRequest(serviceUuid, characteristicUuid, value, new PbWriteCallback(RequestTimeoutHandler.this));
                    }
                });
                BleThreadPool.get().submit(new CrcAppendTask(request.payload, writeCallback));
                break;
            }
            case 2: {
                // Clearing every message drops a message 1 that has not run yet.
                // JsonResponseCallback then finds no message 2 and ignores any late response, and
                // the caller gets BleError 27.
                removeCallbacksAndMessages(null);
                if (callback != null) {
                    callback.sendFailureMessage(new BleError(27,
                        "wait json response timeout"));
                }
                break;
            }
        }
    }
}
