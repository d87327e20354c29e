/*
 * Runs the send side of a request that expects a reply, as a Handler on the given looper: message
 * 1 sends the RbpMsg at requestIndex, and message 2 is the response timeout. Each send logs the
 * message, encodes it through PbClient.submitBase64Request with the session cipher and the device
 * token, then writes the result to the characteristic with a PbChunkWriteCallback. A pending
 * message 2 is the shared signal, also read by GuardedProtocolCallback, that the request is still
 * unanswered. The timeout case and GuardedProtocolCallback clear the handler's messages when they
 * report, so later events stay silent.
 */
package rensatec.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.ExceptionUtils;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.entity.PBProperty;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import java.util.List;
import java.util.UUID;

import protocol.client.crypto.cipher.CipherType;
import protocol.client.request.ParsedRequest;
import protocol.client.request.RequestBase;

public class PbRequestHandler extends Handler {
    public final PbClient client;
    /**
     * Items are sent one per message 1, in order, and each is cast to RbpMsg when it is sent, so
     * any other element type fails at that point.
     */
    public final List requests;
    public final ParsedRequest requestBody;
    public final CipherType sessionInfo;
    public final PbDevice device;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;
    public final AsyncProtocolCallback callback;
    /**
     * Position in requests of the item the next message 1 sends; this class only reads it and does
     * not advance it.
     */
    public int requestIndex = 0;
    public final int timeoutMs;

    public PbRequestHandler(PbClient pbClient, Looper mainLooper, List requests, ParsedRequest request, CipherType sessionInfo, PbDevice device, UUID serviceUuid, UUID characteristicUuid, AsyncProtocolCallback callback, int timeoutMs) {
        super(mainLooper);
        this.client = pbClient;
        this.requests = requests;
        this.requestBody = request;
        this.sessionInfo = sessionInfo;
        this.device = device;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.callback = callback;
        this.timeoutMs = timeoutMs;
    }

    public int sessionId = 0;

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            // send the next queued request
            case 1:
                // Throws if requestIndex is at or past the end of requests, so message 1 must only
                // be posted while an item remains.
                final PBRbp.RbpMsg rbp = (PBRbp.RbpMsg) requests.get(requestIndex);
                PBRbp.RbpMsg_Req rbpMsg_req = rbp.getReq();
                if (rbpMsg_req != null) {
                    // The property-id parsing below only feeds the log line; any parse failure is
                    // caught at the end, so it never blocks the send that follows.
                    try {
                        if (rbp.getCmd() == PBRbp.CMD.PROP_GET) {
                            String ss = " [";
                            List<Integer> listIds = PBProperty.PropGetParam.parseFrom(requestBody.payload).getPropIdValueList();
                            // Joins the ids with commas; for example, ids 4 and 9 give the suffix
                            // " [4,9]".
                            for (int i = 0, size = listIds.size(); i < size; i++) {
                                if (i == 0) {
                                    ss += listIds.get(i);
                                } else {
                                    ss += "," + listIds.get(i);
                                }
                            }
                            ss += "]";
                            BleLogger.i("acme-wa-PbClient", "doPbRequestReal RbpMsg_Req rbp.cmd:" + rbp.getCmd() + ss + " rbp.sessionId:" + rbp.getSessionId() + " rbp.sn:" + rbpMsg_req.getSn() + " rbp.total:" + rbpMsg_req.getTotal());
                        } else if (rbp.getCmd() == PBRbp.CMD.PROP_SET) {
                            PBProperty.PropSetParam p=PBProperty.PropSetParam.parseFrom(requestBody.payload);
                            String ss = " [";
                            ss+=p.getPropId();
                            ss += "]";
                            BleLogger.i("acme-wa-PbClient", "doPbRequestReal RbpMsg_Req rbp.cmd:" + rbp.getCmd() + ss + " rbp.sessionId:" + rbp.getSessionId() + " rbp.sn:" + rbpMsg_req.getSn() + " rbp.total:" + rbpMsg_req.getTotal());
                        } else {
                            BleLogger.i("acme-wa-PbClient", "doPbRequestReal RbpMsg_Req rbp.cmd:" + rbp.getCmd() + " rbp.sessionId:" + rbp.getSessionId() + " rbp.sn:" + rbpMsg_req.getSn() + " rbp.total:" + rbpMsg_req.getTotal());
                        }
                    } catch (Exception e) {
                        BleLogger.e("acme-wa-PbClient", "doPbRequestReal Exception:" + ExceptionUtils.getStackMessage(e));
                    }
                }

                // The encoded bytes arrive asynchronously, and rbp is captured so the chunk-write
                // callback knows which message it is writing.
                PbClient.submitBase64Request(client, sessionInfo, rbp.toByteArray(),device.getToken(), new AsyncBleCallback<byte[], BleError>() {
                    @Override
                    public void onSuccess(byte[] content) {
                        requestBody.device.sendRequest(serviceUuid, characteristicUuid, content, new PbChunkWriteCallback(PbRequestHandler.this, rbp));
                    }

                    @Override
                    public void onFailure(BleError error) {
                        // the timeout already reported this request
                        if (!PbRequestHandler.this.hasMessages(2)) {
                            return;
                        }
                        if (callback != null) {
                            callback.sendFailureMessage(error);
                        }
                    }
                });
                break;
            // waiting for the response timed out
            case 2:
                 BleLogger.e("acme-wa-PbClient", "doPbRequestReal MSG_WAIT_RESPONSE_TIMEOUT " + (client.currentRecord!=null));

                // A timeout acts only when the client's current record is this request. A null
                // record, or one with a different id from an older timer, leaves the client and
                // this handler's queue untouched.
                RequestBase current = client.currentRecord;
                if (current != null) {
                    if (requestBody.requestId != current.requestId) {
                        BleLogger.e("acme-wa-PbClient", "receiveRbResponse wrong rbp.sessionId=" + requestBody.requestId + "  current.sessionId=" + client.currentRecord.requestId);
                        return;
                    }
                    // Cancels on the client first, then drops any queued send or timeout here, so
                    // no further item goes out after the failure is reported.
                    client.cancelRequest();
                    removeCallbacksAndMessages(null);
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError(27, "wait pb response timeout"));
                    }
                }
                break;
        }
    }
}
