/*
 * Sends a list of RbpMsg requests that expect no reply, one at a time on the given looper. Message
 * 1 logs the item at requestIndex and encodes it through PbClient.submitBase64Request with the
 * request cipher and the token of device, and WriteStep writes the bytes to the characteristic
 * through sessionInfo's device. PbWriteStepCallback then advances requestIndex and either posts
 * message 1 again or reports success after the last item; no timeout message is involved.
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
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import java.util.List;
import java.util.UUID;

import protocol.client.crypto.cipher.CipherType;
import protocol.client.request.RequestBase;

/**
 * sendRequest without response
 */
public class PbWriteHandler extends Handler {
    public final PbClient client;
    /**
     * Each item is cast to RbpMsg when it is sent; an empty list, or an index past its end, makes
     * message 1 throw.
     */
    public final List requests;
    public final CipherType requestBody;
    public final PbDevice device;
    public final RequestBase sessionInfo;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;
    public final AsyncProtocolCallback callback;
    /**
     * Advanced only by PbWriteStepCallback after a write completes, never here.
     */
    public int requestIndex = 0;

    public PbWriteHandler(PbClient pbClient, Looper mainLooper, List requests, CipherType request, PbDevice device, RequestBase sessionInfo, UUID serviceUuid, UUID characteristicUuid, AsyncProtocolCallback callback) {
        super(mainLooper);
        this.client = pbClient;
        this.requests = requests;
        this.requestBody = request;
        this.device = device;
        this.sessionInfo = sessionInfo;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.callback = callback;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            // send the next queued request
            case 1:
                final PBRbp.RbpMsg rbp = (PBRbp.RbpMsg) requests.get(requestIndex);
                PBRbp.RbpMsg_Req rbpMsg_req = rbp.getReq();
                // Items without a request part are still sent; only the log line is skipped.
                if (rbpMsg_req != null) {
                    try {
                        BleLogger.i("acme-wa-PbClient", "doPbRequestWithoutResponseReal RbpMsg_Req rbp.cmd:" + rbp.getCmd() + " rbp.sessionId:" + rbp.getSessionId() + " rbp.sn:" + rbpMsg_req.getSn() + " rbp.total:" + rbpMsg_req.getTotal());
                    } catch (Exception e) {
                        BleLogger.e("acme-wa-PbClient", "doPbRequestWithoutResponseReal Exception:" + ExceptionUtils.getStackMessage(e));
                    }
                }

                PbClient.submitBase64Request(client, requestBody, rbp.toByteArray(), device.getToken(),  new WriteStep());

                break;
        }
    }

    /**
     * Writes the encoded request to the device.
     */
    class WriteStep extends AsyncBleCallback<byte[], BleError> {
        /**
         * Exposes this handler to PbWriteStepCallback, which reads and advances its state.
         */
        final PbWriteHandler handler = PbWriteHandler.this;

        @Override
        public void onSuccess(byte[] content) {
            sessionInfo.device.sendRequest(serviceUuid, characteristicUuid, content, new PbWriteStepCallback(this));
        }

        @Override
        public void onFailure(BleError error) {
            // An encoding failure is reported without clearing queued messages, unlike a write
            // failure in PbWriteStepCallback.
            if (callback != null) {
                callback.sendFailureMessage(error);
            }
        }
    }
}
