/*
 * Queues JSON requests and sends them to a BLE device one at a time on a dedicated worker thread.
 * sendJsonRequest turns the JSON text into bytes, enqueues a JsonRequest and, if sending was
 * false, posts message 1000. The worker then polls one request, records it as currentRequest and
 * builds a RequestTimeoutHandler on its own looper, which schedules a 20-second timeout and starts
 * the write. receiveResponse passes any value from the JSON characteristic to currentRequest's
 * response callback.
 */
package rensatec.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.common.thread.MessageHandlerThread;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BaseHandler;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.BleUUIDUtil;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.ble.transfer.device.BleDevice;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;

import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

public class JsonClient {
    public static final String TAG = "ralvalia-wa-JsonClient";

    /**
     * Guards sending together with the worker's second empty-queue check, so a request added while
     * the worker is going idle still gets a 1000 message posted for it.
     */
    public final Object lock = new Object();
    /**
     * json请求队列
     */
    public final Queue<JsonRequest> requestQueue;
    public final JsonWorkerHandler workerHandler;

    public boolean sending = false;
    public JsonRequest currentRequest;

    public static class JsonWorkerHandler extends BaseHandler {
        public JsonWorkerHandler(JsonClient owner, Looper looper) {
            super(owner, looper);
        }

        @Override
        public void handleMessage(Object o, Message msg) {
            JsonClient owner = (JsonClient) o;
            switch (msg.what) {
                case 1000: {
                    // Each 1000 message starts at most one request, and currentRequest is set even
                    // when poll returns null, so receiveResponse then finds no request.
                    JsonClient.JsonRequest request = owner.requestQueue.poll();
                    owner.currentRequest = request;
                    Handler handler;
                    //如果队列中没有需要发送的请求
                    if (request == null) {
                        // A request can be added after poll returned null, so the queue is checked
                        // again under lock: a waiting request gets a new 1000 message. Otherwise
                        // sending is cleared, and the next producer's acquireSendLock sees false
                        // and posts 1000 itself.
                        synchronized (owner.lock) {
                            if (owner.requestQueue.isEmpty()) {
                                owner.sending = false;
                            } else {
                                owner.workerHandler.sendEmptyMessage(1000);
                            }
                        }
                    } else {
                        AsyncProtocolCallback<String, BleError> callback = request.callback;
                        RequestCallback requestCallback = new RequestCallback(owner, callback);
                        //发送单个请求
                        handler = new RequestTimeoutHandler(owner, Looper.myLooper(), request, BleSetting.SERVICE_RALVALIA, BleSetting.CHARACTER_RALVALIA_JSON,
                            requestCallback);
                        request.responseCallback = new JsonResponseCallback(owner, requestCallback, handler);
                        // Message 2 fails the request with a timeout after 20000 ms unless a
                        // response or write failure removes it first; while it is queued,
                        // JsonResponseCallback treats the request as still open.
                        handler.sendEmptyMessageDelayed(2, 20000L);
                        handler.sendEmptyMessage(1);
                    }
                    break;
                }
            }
        }
    }

    public JsonClient() {
        MessageHandlerThread handlerThread = new MessageHandlerThread("JsonClient-worker");
        handlerThread.start();
        workerHandler = new JsonWorkerHandler(this, handlerThread.getLooper());
        requestQueue = new ConcurrentLinkedQueue<>();
    }

    /**
     * 获取发送锁
     */
    public final boolean acquireSendLock() {
        // Test-and-set on sending that returns the old value; of two concurrent senders one sees
        // false and posts 1000, and the other sees true and posts nothing.
        synchronized (lock) {
            boolean lastSending = sending;
            if (!lastSending) {
                sending = true;
            }
            //返回旧值
            return lastSending;
        }
    }

    public void receiveResponse(UUID serviceId, UUID characterId, byte[] value) {
        BleLogger.i(TAG, "receiveRbResponse " + BleUUIDUtil.getValue(serviceId) + " " + BleUUIDUtil.getValue(characterId) + " " + ByteUtil.byteToString(value));
        // Only values from the JSON characteristic of SERVICE_RALVALIA count as a response, and they
        // go to the request in flight.
        if (serviceId.equals(BleSetting.SERVICE_RALVALIA) && characterId.equals(BleSetting.CHARACTER_RALVALIA_JSON)) {
            JsonRequest request = currentRequest;
            if (request != null && request.responseCallback != null) {
                request.responseCallback.sendSuccessMessage(new String(value));
            }
        }
    }


    public static class JsonRequest {
        public byte[] payload;
        public BleDevice device;
        public AsyncProtocolCallback<String, BleError> callback;
        public AsyncProtocolCallback<String, BleError> responseCallback;
    }

    public void sendJsonRequest(BleDevice device, String json, final AsyncProtocolCallback<String, BleError> callback) {
        // A disconnected device fails at once with BleError 5 and nothing is queued, so sending
        // and the worker are left as they were.
        if (!device.isConnected()) {
            BleLogger.e(TAG, "sendJsonRequest device is not connected, json:" + json);
            if (callback != null) {
                callback.sendFailureMessage(new BleError(5, "device is not connected"));
            }
            return;
        }
        JsonRequest request = new JsonRequest();
        request.device = device;
        request.payload = json.getBytes();
        request.callback = callback;
        requestQueue.add(request);

        if (!acquireSendLock()) {
            workerHandler.sendEmptyMessage(1000);
        }
    }
}
