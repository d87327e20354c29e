/*
 * Queues protobuf RbpMsg traffic for a BLE device and dispatches it on one worker thread, taking
 * one record per MSG_SEND_NEXT message. sendPbRequest either parks a record in waitingQueue while
 * the device is data syncing or appends it to recordQueue and, if it wins acquireSending, posts
 * MSG_SEND_NEXT. The worker handler moves the record into currentRecord and routes it by type to a
 * request-with-response, a response-to-device or a request-without-response path, each split into
 * fragments of the device's payload size. receiveRbResponse matches incoming messages to
 * currentRecord, reassembles them in responses and completes the rawCallback. onDisconnect and
 * resetStatus fail pending work and clear this shared state.
 */
package rensatec.client;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.common.stack.BleSetting;
import com.ralvalia.ble.common.thread.MessageHandlerThread;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BaseHandler;
import com.ralvalia.ble.connector.handler.BleThreadPool;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.ble.connector.utils.ExceptionUtils;
import com.ralvalia.ble.transfer.device.BleDevice;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;
import com.ralvalia.watch.protocol.pb.error.DeviceError;

import protocol.client.crypto.cipher.CipherType;
import protocol.client.crypto.cipher.EncryptTask;
import protocol.client.request.ParsedRequest;
import protocol.client.request.ParsedRequest.ResponseParser;
import protocol.client.request.RequestBase;
import protocol.client.request.SequencedRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PbClient {

    private static final String TAG = "acme-wa-PbClient";

    /**
     * The only message what-value PbClientHandler acts on; each one dispatches at most one queued
     * record.
     */
    private static final int MSG_SEND_NEXT = 1000;
    /**
     * Guards isSending so the check-and-set in acquireSending and the empty-queue check in the
     * handler cannot interleave.
     */
    public final Object lock = new Object();
    /**
     * True while a dispatch chain owns the worker; it is cleared only when the handler finds
     * recordQueue empty or in resetStatus, so the next sender knows to post MSG_SEND_NEXT.
     */
    public boolean isSending = false;

    public PbClientHandler handler;
    /**
     * Runs on the looper of the PbClient-worker thread, so record dispatch and the per-request
     * handlers built from Looper.myLooper() share that one thread.
     */
    public static class PbClientHandler extends BaseHandler {
        public PbClientHandler(PbClient target, Looper looper) {
            super(target, looper);
        }

        @Override
        public void handleMessage(Object target, android.os.Message msg) {
            PbClient client = (PbClient) target;
            // Any what-value other than MSG_SEND_NEXT falls through and is ignored.
            switch (msg.what) {
                case MSG_SEND_NEXT: {
                    // poll removes the head, so a record is dispatched once; it becomes
                    // currentRecord, which receiveRbResponse, cancelRequest and the do* methods
                    // read.
                    client.currentRecord = client.recordQueue.poll();
                    if (client.currentRecord == null) {
                        // Re-checking under the lock closes a race: sendPbRequest may add a record
                        // after poll returned null but see isSending still true and not post, so
                        // without this repost that record would never be sent.
                        synchronized (client.lock) {
                            if (client.recordQueue.isEmpty()) {
                                client.isSending = false;
                            } else {
                                client.handler.sendEmptyMessage(MSG_SEND_NEXT);
                            }
                        }
                    } else {
                        // Requests expecting a reply get the caller's callback wrapped in
                        // PbRequestCallback together with the client and request before the write
                        // starts.
                        if (client.currentRecord instanceof ParsedRequest) {
                            ParsedRequest<Object, BleError> pbRequest = (ParsedRequest<Object, BleError>) client.currentRecord;
                            BleLogger.d(TAG, "doNextRequest-->pbRequest pb.sessionId:" + pbRequest.requestId);
                            AsyncProtocolCallback<Object, BleError> originalCallback = pbRequest.callback;
                            AsyncProtocolCallback<Object, BleError> callback = new PbRequestCallback(client, originalCallback, pbRequest);
                            client.doPbRequestReal(pbRequest.cmd, pbRequest.requestId, pbRequest.payload, pbRequest.device, pbRequest.cipher, pbRequest.parser, callback);
                        } else if (client.currentRecord instanceof SequencedRequest) {
                            SequencedRequest pbResponse = (SequencedRequest) client.currentRecord;
                            BleLogger.d(TAG, "doNextRequest-->pbResponse pb.sessionId:" + pbResponse.requestId);
                            AsyncProtocolCallback<Void, BleError> callback = new PbResponseCallback(client, pbResponse);
                            client.doPbResponse(pbResponse.cmd, pbResponse.requestId, pbResponse.sequence, pbResponse.payload, pbResponse.device, pbResponse.cipher, callback);
                        } else {
                            // Any other RequestBase is written without waiting for a reply, using
                            // PbRequestWithoutResponseCallback around the caller's callback.
                            AsyncProtocolCallback<Object, BleError> originalCallback = client.currentRecord.callback;
                            BleLogger.d(TAG, "doNextRequest-->doPbRequestWithout pb.sessionId:" + client.currentRecord.requestId);
                            AsyncProtocolCallback<Object, BleError> callback = new PbRequestWithoutResponseCallback(client, originalCallback);
                            RequestBase<Object, BleError> request = client.currentRecord;
                            client.doPbRequestWithoutResponse(request.cmd, request.requestId, request.payload, request.device, request.cipher, callback);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * The record the worker is currently handling; it is set only by the handler and cleared by
     * removeCurrentRequest.
     */
    public RequestBase<Object, BleError> currentRecord;
    /**
     * Holds requests deferred while the device is data syncing; resetStatus fails them with its
     * error and clears them.
     */
    public final Queue<RequestBase> waitingQueue = new ConcurrentLinkedQueue<>();
    /**
     * Records ready to dispatch in arrival order; ConcurrentLinkedQueue lets callers add while the
     * worker polls.
     */
    public Queue<RequestBase> recordQueue;
    /**
     * Fragments of the reply to the current request keyed by sn; doPbRequestReal and resetStatus
     * clear it.
     */
    public Map<Integer, ByteString> responses;

    /**
     * Starts the dedicated worker thread before creating the handler so getLooper has a looper to
     * bind to.
     */
    public PbClient() {
        MessageHandlerThread handlerThread = new MessageHandlerThread("PbClient-worker");
        handlerThread.start();
        handler = new PbClientHandler(this, handlerThread.getLooper());
        recordQueue = new ConcurrentLinkedQueue<>();
        responses = new ConcurrentHashMap<>();
    }

    /**
     * Clears only the field, not any queue; it is not synchronized, which is why cancelRequest
     * reads the field once.
     */
    public final void removeCurrentRequest() {
        BleLogger.d(TAG, "removeCurrentRequest sessionId:" + (currentRecord != null ? currentRecord.requestId : -1));
        currentRecord = null;
    }

    /**
     * 重置发送状态与队列
     */
    public synchronized void resetStatus(BleError error) {
        // Drops MSG_SEND_NEXT posts still pending on this handler so nothing is dispatched after
        // the reset; messages posted to the per-request handlers are not targeted at this handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // With a null error the queues are emptied silently, with no callback told.
        if (error != null) {
            BleLogger.e(TAG, "resetStatus waitingQueue=" + waitingQueue.size() + " recordQueue=" + recordQueue.size());
            for (RequestBase record : waitingQueue) {
                if (record.callback != null) {
                    record.callback.sendFailureMessage(error);
                }
            }
            for (RequestBase record : recordQueue) {
                if (record.callback != null) {
                    record.callback.sendFailureMessage(error);
                }
            }
        }
        recordQueue.clear();
        waitingQueue.clear();
        responses.clear();
        // Clearing isSending lets the next sendPbRequest win acquireSending and restart dispatch.
        synchronized (lock) {
            isSending = false;
        }
    }

    /**
     * @return 返回当前值，并获取发送权限
     */
    public final boolean acquireSending() {
        // Returns the previous flag: false means the caller has just taken the sending right and
        // must post MSG_SEND_NEXT; true means a chain is already running and the new record will
        // be picked up by it.
        synchronized (lock) {
            boolean current = isSending;
            if (!isSending) {
                isSending = true;
            }
            return current;
        }
    }

    /**
     * 设备断开连接，管理队列
     */
    public synchronized void onDisconnect(BleError error) {
        // error must be non-null when the current record is a ParsedRequest, since its code and
        // detail code are read below.
        BleLogger.e(TAG, "onDisconnect error=" + error);
        // Only a current ParsedRequest is told here, through rawCallback, with the command
        // appended, for example message "lost" and cmd X gives "lost[X]"; queued records are
        // failed later in resetStatus.
        if (currentRecord instanceof ParsedRequest) {
            ParsedRequest pbRequest = (ParsedRequest) currentRecord;
            if (pbRequest.rawCallback != null) {
                pbRequest.rawCallback.sendFailureMessage(new BleError(error.getCode(), error.getDetailCode(), error.getMessage() + "[" + pbRequest.cmd + "]"));
            }
        }
        // The transfer is cancelled while currentRecord still points at the record, then the field
        // is cleared, then the queues are reset.
        cancelRequest();
        removeCurrentRequest();
        resetStatus(error);
    }

    /**
     * 收到RbpMsg消息
     */
    public synchronized void receiveRbResponse(PBRbp.RbpMsg rbpMsg) {
        BleLogger.d(TAG, "receiveRbResponse rbpMsg:" + rbpMsg.toString());
        // validate sessionId
        if (currentRecord == null) {
            BleLogger.e(TAG, "receiveRbResponse currentPbRecord is null and return");
            return;
        }
        if (!(currentRecord instanceof ParsedRequest)) {
            BleLogger.e(TAG, "receiveRbResponse currentPbRecord(" + currentRecord.requestId + ") is not PbRequest and return");
            return;
        }
        if (rbpMsg.getSessionId() != currentRecord.requestId) {
            BleLogger.e(TAG, "receiveRbResponse wrong rbp.sessionId " + rbpMsg.getSessionId() + " " + currentRecord.requestId);
            return;
        }

        ParsedRequest<Object, BleError> currentPbRequest = (ParsedRequest<Object, BleError>) currentRecord;
        // rawResponse is set on the first accepted message for this request, so any later message
        // with the same session returns here.
        if (currentPbRequest.rawResponse) {
            BleLogger.e(TAG, "receiveRbResponse isReceiveResponse already and return rbp.sessionId=" + rbpMsg.getSessionId() + " current=" + currentRecord.requestId);
            return;
        }
        currentPbRequest.rawResponse = true;

        PBRbp.RbpMsg_Res rbResponse = rbpMsg.getRes();
        int total = rbResponse.getTotal();
        int sn = rbResponse.getSn();
        // sn must lie in 0..total-1, for example total 3 accepts 0, 1 and 2; total 0 rejects every
        // sn.
        if (sn < 0 || sn >= total) {
            BleLogger.e(TAG, "receiveRbResponse invalid sn=" + sn + " total=" + total + " rbp.sessionId=" + rbpMsg.getSessionId());
            return;
        }
        ByteString val = rbResponse.getVal();
        // Keying by sn means a repeated sn overwrites its fragment, so the map size counts
        // distinct fragments.
        responses.put(sn, val);

        // wait all response packages to complete
        if (responses.size() == total) {
            // merge bytes
            ByteString mergedPbBytes = null;
            // With size equal to total and every key below total, the keys fill 0..total-1, so
            // each fragment lands in its own array slot.
            if (responses != null && responses.size() > 0) {
                ByteString[] byteStrings = new ByteString[responses.size()];
                for (Map.Entry<Integer, ByteString> entry : responses.entrySet()) {
                    // Arrival order does not matter: fragments received as sn 1 then sn 0 still
                    // end up in slots 1 and 0.
                    byteStrings[entry.getKey()] = entry.getValue();
                }
                int totalLen = 0;
                boolean complete = true;
                // Sums fragment lengths to size the merged buffer, for example 20 + 20 + 7 gives
                // 47 bytes.
                for (int i = 0; i < byteStrings.length; i++) {
                    if (byteStrings[i] == null) {
                        complete = false;
                        break;
                    }
                    totalLen += byteStrings[i].size();
                }
                if (complete) {
                    byte[] bytes = new byte[totalLen];
                    int destPos = 0;
                    // Each fragment is placed at the running offset destPos, so with sizes 20, 20
                    // and 7 they start at 0, 20 and 40.
                    for (int i = 0; i < byteStrings.length; i++) {
                        ByteUtil.copy(bytes, byteStrings[i].toByteArray(), destPos, 0);
                        destPos += byteStrings[i].size();
                    }
                    mergedPbBytes = ByteString.copyFrom(bytes);
                }
            }
            if (mergedPbBytes == null) {
                BleLogger.e(TAG, "receiveRbResponse mergedPbBytes is null rbp.cmd:" + rbpMsg.getCmd());
                return;
            }

            // A Res code of 0 means success; any other value is wrapped in a DeviceError and sent
            // to rawCallback.
            int code = rbResponse.getCode();
            PBRbp.CMD cmd = rbpMsg.getCmd();
            if (code == 0) {
                // success
                StringBuilder sb = new StringBuilder();
                sb.append("receiveRbResponse success " +
                        "RbpMsg{cmd=" + rbpMsg.getCmd() +
                        "  sessionId=" + rbpMsg.getSessionId() +
                        "  Res.code=" + rbpMsg.getRes().getCode() +
                        "}");
                try {
                    Object content = null;
                    // Without a parser content stays null and success is still reported, with null
                    // as the result.
                    if (currentPbRequest.parser != null) {
                        content = currentPbRequest.parser.parse(mergedPbBytes);
                        // The type checks only choose how the parsed content is logged; the same
                        // object is passed on.
                        if (content instanceof Message) {
                            sb.append("\nRbpMsg_Res.content=\n"
                                    + content
                                    + "\n\n");
                        } else if (content instanceof ByteString) {
                            sb.append("\nRbpMsg_Res.content=\n"
                                    + ByteUtil.byteToString(((ByteString) content).toByteArray())
                                    + "\n\n");
                        } else {
                            sb.append("\nRbpMsg_Res.content=\n"
                                    + content
                                    + "\n\n");
                        }
                    }
                    BleLogger.i(TAG, sb.toString());
                    if (currentPbRequest.rawCallback != null) {
                        currentPbRequest.rawCallback.sendSuccessMessage(content);
                    }
                } catch (Exception e) {
                    BleLogger.e(TAG, "onResponseCallback parse rbp.cmd:" + cmd + " Exception:" + ExceptionUtils.getStackMessage(e));
                    if (currentPbRequest.rawCallback != null) {
                        currentPbRequest.rawCallback.sendFailureMessage(new BleError(34, "protobuf parse fail " + e));
                    }
                }
            } else {
                // fail
                DeviceError error = new DeviceError(code);
                BleLogger.e(TAG, "onResponseCallback fail: " +
                        "RbpMsg_Res[cmd=" + cmd +
                        "  sessionId=" + rbpMsg.getSessionId() +
                        "   code=" + code +
                        "   msg=" + error.getMessage() +
                        "]");
                if (currentPbRequest.rawCallback != null) {
                    currentPbRequest.rawCallback.sendFailureMessage(new DeviceError(code));
                }
            }
        }
    }

    /**
     * 发送请求，有返回
     */
    public synchronized <T, E extends BleError> void sendPbRequest(PbDevice device, PBRbp.CMD cmd, byte[] payload, CipherType cipher, ResponseParser<T> parser,
                                                                   AsyncProtocolCallback<T, E> callback) {
        synchronized (this) {
            // RC4 traffic needs a logged-in device, other ciphers only a connection; failing
            // either gives BleError 5 and nothing is queued.
            if (cipher == CipherType.RC4 ? !device.isLogin() : !device.isConnected()) {
                BleLogger.e(TAG, "sendPbRequest device is not connected, cmd=" + cmd + "  crypto=" + cipher);
                if (callback != null) {
                    ((AsyncProtocolCallback) callback).sendFailureMessage(new BleError(5, "device is not connected"));
                }
            } else {
                ParsedRequest<T, E> pbRequest = new ParsedRequest<>();
                pbRequest.device = device;
                pbRequest.cmd = cmd;
                pbRequest.payload = payload;
                pbRequest.cipher = cipher;
                pbRequest.parser = parser;
                pbRequest.callback = callback;
                // While the device is data syncing every command except DEV_UPLOAD_DATA_START is
                // parked in waitingQueue instead of being dispatched.
                if (device.isDataSyncing() && cmd != PBRbp.CMD.DEV_UPLOAD_DATA_START) {
                    BleLogger.i(TAG, "sendPbRequest device is dataSyncing and add to waitingPbRequestQueue:" + cmd);
                    waitingQueue.add(pbRequest);
                } else {
                    // The record is queued before acquireSending so that, whichever side wins, the
                    // handler's poll or its locked re-check will find it.
                    recordQueue.add(pbRequest);
                    boolean isSending = acquireSending();
                    if (!isSending) {
                        handler.sendEmptyMessage(MSG_SEND_NEXT);
                    } else {
                        BleLogger.d(TAG, "sendPbRequest current is sending: " + cmd);
                    }
                }
            }
        }
    }

    /**
     * 执行单个请求，有返回
     */
    private <T> void doPbRequestReal(PBRbp.CMD cmd, int requestId, byte[] payload, PbDevice device, CipherType cipher, ResponseParser<T> parser, AsyncProtocolCallback<T, BleError> callback) {
        // Fragments left from the previous request are discarded before this one's reply can
        // arrive.
        responses.clear();
        List<PBRbp.RbpMsg> requestMessages = buildRequestMessages(cmd, requestId, payload, device.getPbPayload());
        UUID service = BleSetting.SERVICE_RALVALIA;
        UUID character;
        // RC4 writes go to the RC4 characteristic and need a token; a missing token fails with
        // BleError 26 before any handler or timeout is created.
        if (cipher == CipherType.RC4) {
            if (TextUtils.isEmpty(device.getToken())) {
                callback.sendFailureMessage(new BleError(26, "token is null"));
                return;
            }
            character = BleSetting.CHARACTER_RALVALIA_RC4;
        } else {
            character = BleSetting.CHARACTER_RALVALIA_OPEN;
        }

        // Relies on the worker having just set currentRecord to this ParsedRequest in
        // MSG_SEND_NEXT.
        ParsedRequest currentPbRequest = (ParsedRequest) currentRecord;
        // Looper.myLooper() here is the worker's looper, since this method is called from
        // PbClientHandler.
        Handler requestHandler = new PbRequestHandler(this, Looper.myLooper(), requestMessages, currentPbRequest, cipher, device, service, character, callback, payload == null ? 0 : payload.length);
        // rawCallback is the callback receiveRbResponse and onDisconnect complete, so it must be
        // set before the first write is posted.
        currentPbRequest.rawCallback = new GuardedProtocolCallback(this, requestHandler, callback);
        // The reply wait grows by 6 s per outgoing fragment with a 20 s floor: 2 fragments give
        // 12000 ms, raised to 20000; 5 fragments give 30000 ms.
        long mtuTimeout = 6000L * requestMessages.size();
        long timeout = mtuTimeout < 20 * 1000 ? 20 * 1000 : mtuTimeout;
        BleLogger.i(TAG, "doPbRequestReal wait response in " + timeout / 1000 + "s(" + "sessionId:" + currentPbRequest.requestId + "  " + device.getMac() + ")");
        // Message 2 is scheduled after the computed wait before message 1 is posted to start at
        // once.
        requestHandler.sendEmptyMessageDelayed(2, timeout);
        requestHandler.sendEmptyMessage(1);
    }

    /**
     * 执行单个请求，没有返回
     */
    private void doPbRequestWithoutResponse(PBRbp.CMD cmd, int requestId, byte[] payload, PbDevice device, CipherType cipher, AsyncProtocolCallback<Object, BleError> callback) {
        // Unlike doPbRequestReal this path leaves responses untouched and schedules no delayed
        // message.
        List<PBRbp.RbpMsg> requestMessages = buildRequestMessages(cmd, requestId, payload, device.getPbPayload());
        UUID service = BleSetting.SERVICE_RALVALIA;
        UUID character;
        if (cipher == CipherType.RC4) {
            if (TextUtils.isEmpty(device.getToken())) {
                callback.sendFailureMessage(new BleError(26, "token is null"));
                return;
            }
            character = BleSetting.CHARACTER_RALVALIA_RC4;
        } else {
            character = BleSetting.CHARACTER_RALVALIA_OPEN;
        }

        // PbWriteHandler gets the current record and the wrapped callback; message 1 is posted
        // immediately.
        Handler writeHandler = new PbWriteHandler(this, Looper.myLooper(), requestMessages, cipher, device, currentRecord, service, character, callback);
        writeHandler.sendEmptyMessage(1);
    }

    /**
     * 执行应答
     */
    private void doPbResponse(PBRbp.CMD cmd, int requestId, int sequence, byte[] payload, PbDevice device, CipherType cipher, AsyncProtocolCallback<Void, BleError> callback) {
        // Answers carry sequence in the Res code field, and every fragment repeats it.
        int payloadSize = device.getPbPayload();
        List<PBRbp.RbpMsg> responseMessages = new ArrayList<>();
        // An empty payload still yields one Res message with total 1, sn 0 and no value.
        if (ByteUtil.isEmpty(payload)) {
            PBRbp.RbpMsg.Builder builder = PBRbp.RbpMsg.newBuilder();
            builder.setProtocolVer(1);
            builder.setCmd(cmd);
            builder.setSessionId(requestId);
            PBRbp.RbpMsg_Res.Builder resBuilder = PBRbp.RbpMsg_Res.newBuilder();
            resBuilder.setTotal(1);
            resBuilder.setSn(0);
            resBuilder.setCode(sequence);
            builder.setRes(resBuilder.build());
            responseMessages.add(builder.build());
        } else {
            // Splits by the device payload size, for example 45 bytes with size 20 gives
            // ceil(2.25) = 3 fragments covering bytes 0-19, 20-39 and 40-44.
            int total = (int) Math.ceil((double) payload.length / payloadSize);
            for (int i = 0; i < total; i++) {
                PBRbp.RbpMsg.Builder builder = PBRbp.RbpMsg.newBuilder();
                builder.setProtocolVer(1);
                builder.setCmd(cmd);
                builder.setSessionId(requestId);
                PBRbp.RbpMsg_Res.Builder resBuilder = PBRbp.RbpMsg_Res.newBuilder();
                resBuilder.setTotal(total);
                resBuilder.setSn(i);
                resBuilder.setCode(sequence);
                if (i < total - 1) {
                    resBuilder.setVal(ByteString.copyFrom(ByteUtil.getBytes(payload, i * payloadSize, (i + 1) * payloadSize - 1)));
                } else {
                    resBuilder.setVal(ByteString.copyFrom(ByteUtil.getBytes(payload, i * payloadSize, payload.length - 1)));
                }
                builder.setRes(resBuilder.build());
                responseMessages.add(builder.build());
            }
        }
        UUID service = BleSetting.SERVICE_RALVALIA;
        UUID character;
        // Uses the same characteristic choice and token check as the request paths, after the
        // messages are already built.
        if (cipher == CipherType.RC4) {
            if (TextUtils.isEmpty(device.getToken())) {
                callback.sendFailureMessage(new BleError(26, "token is null"));
                return;
            }
            character = BleSetting.CHARACTER_RALVALIA_RC4;
        } else {
            character = BleSetting.CHARACTER_RALVALIA_OPEN;
        }
        // The cast holds because MSG_SEND_NEXT calls this only when currentRecord is a
        // SequencedRequest.
        Handler responseHandler = new PbResponseHandler(this, Looper.myLooper(), responseMessages, cipher, (SequencedRequest) currentRecord, service, character, callback);
        responseHandler.sendEmptyMessage(1);
    }

    /**
     * 取消本地单次请求
     */
    public synchronized void cancelRequest() {
        // read once: removeCurrentRequest clears the field without this lock
        RequestBase<Object, BleError> record = currentRecord;
        // Only the device transfer is cancelled; queues, currentRecord and callbacks are left to
        // the caller.
        if (record != null) {
            BleLogger.e(TAG, "cancelRequest sessionId:" + record.requestId);
            BleDevice bleDevice = record.device;
            if (bleDevice != null && bleDevice.getBleTransfer() != null) {
                bleDevice.getBleTransfer().cancelRequest();
            }
        }
    }

    /**
     * build RbpMsg_Req maybe more
     */
    public final List<PBRbp.RbpMsg> buildRequestMessages(PBRbp.CMD cmd, int requestId, byte[] payload, int payloadSize) {
        // Req fragments use the same split as doPbResponse but carry no code; requestId becomes
        // every fragment's sessionId.
        List<PBRbp.RbpMsg> messages = new ArrayList<>();
        // An empty payload produces a single Req with total 1 and neither sn nor value set.
        if (ByteUtil.isEmpty(payload)) {
            PBRbp.RbpMsg.Builder builder = PBRbp.RbpMsg.newBuilder();
            builder.setProtocolVer(1);
            builder.setCmd(cmd);
            builder.setSessionId(requestId);
            PBRbp.RbpMsg_Req.Builder reqBuilder = PBRbp.RbpMsg_Req.newBuilder();
            reqBuilder.setTotal(1);
            builder.setReq(reqBuilder.build());
            messages.add(builder.build());
        } else {
            // The last fragment takes the remainder, so 41 bytes with size 20 gives fragments of
            // 20, 20 and 1 bytes.
            int total = (int) Math.ceil((double) payload.length / payloadSize);
            for (int i = 0; i < total; i++) {
                PBRbp.RbpMsg.Builder builder = PBRbp.RbpMsg.newBuilder();
                builder.setProtocolVer(1);
                builder.setCmd(cmd);
                builder.setSessionId(requestId);
                PBRbp.RbpMsg_Req.Builder reqBuilder = PBRbp.RbpMsg_Req.newBuilder();
                reqBuilder.setTotal(total);
                reqBuilder.setSn(i);
                if (i < total - 1) {
                    reqBuilder.setVal(ByteString.copyFrom(ByteUtil.getBytes(payload, i * payloadSize, (i + 1) * payloadSize - 1)));
                } else {
                    reqBuilder.setVal(ByteString.copyFrom(ByteUtil.getBytes(payload, i * payloadSize, payload.length - 1)));
                }
                builder.setReq(reqBuilder.build());
                messages.add(builder.build());
            }
        }
        return messages;
    }

    /**
     * decodes the base64 session key and submits the encrypt task to the thread pool
     */
    public static void submitBase64Request(final PbClient pbClient, CipherType cipherType, byte[] originBytes, String sessionKey, AsyncBleCallback callback) {
        // The session key is base64 text; the decoded bytes are the key passed to the encrypt
        // task.
        byte[] key = Base64Coder.decode(sessionKey);
        // The caller's callback is wrapped with the client so the task's result comes back through
        // ThreadPoolResponseCallback.
        ThreadPoolResponseCallback poolCallback = new ThreadPoolResponseCallback(pbClient, callback);

        // Encryption runs on BleThreadPool, off the caller's thread, and this method returns
        // before it finishes.
        BleThreadPool.get().submit(new EncryptTask(cipherType, key, originBytes, poolCallback));
    }

}
