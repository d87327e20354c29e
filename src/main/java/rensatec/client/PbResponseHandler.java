/*
 * Sends a list of response RbpMsg items to the device one at a time on the given looper. Message 1
 * logs the item at responseIndex and encodes it through PbClient.submitBase64Request with the
 * response cipher and the device token, and ResponseStep writes the bytes to the characteristic.
 * PbRequestStepCallback then advances responseIndex and either posts message 1 again or reports
 * success after the last item.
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
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import java.util.List;
import java.util.UUID;

import protocol.client.crypto.cipher.CipherType;
import protocol.client.request.SequencedRequest;

/**
 * send response datas
 */
public class PbResponseHandler extends Handler {
    public final PbClient client;
    public final List requests;
    public final CipherType responseBody;
    public final SequencedRequest sessionInfo;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;
    public final AsyncProtocolCallback callback;
    /**
     * Shared with PbRequestStepCallback, which increments it after each completed write; it starts
     * at 0, so the first message 1 sends the first item.
     */
    public int responseIndex = 0;

    public PbResponseHandler(PbClient pbClient, Looper mainLooper, List requests, CipherType response, SequencedRequest sessionInfo, UUID serviceUuid, UUID characteristicUuid, AsyncProtocolCallback callback) {
        super(mainLooper);
        this.client = pbClient;
        this.requests = requests;
        this.responseBody = response;
        this.sessionInfo = sessionInfo;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.callback = callback;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            // send the next queued response
            case 1:
                final PBRbp.RbpMsg rbp = (PBRbp.RbpMsg) requests.get(responseIndex);
                // Logging sits in its own try, so a failure while reading the response fields
                // cannot stop the send.
                try {
                    PBRbp.RbpMsg_Res rbp_res=rbp.getRes();
                    BleLogger.i("acme-wa-PbClient", "doPbResponseReal rbp.cmd:" + rbp.getCmd() + " rbp.sessionId:" + rbp.getSessionId() + " rbp.sn:" + rbp_res.getSn() + " rbp.total:" + rbp_res.getTotal() + " rbp.code:" + rbp_res.getCode());
                } catch (Exception e) {
                    BleLogger.e("acme-wa-PbClient", "doPbResponseReal Exception:" + ExceptionUtils.getStackMessage(e));
                }
                PbClient.submitBase64Request(client, responseBody, rbp.toByteArray(), sessionInfo.device.getToken(),new ResponseStep());
                break;
        }
    }

    /**
     * Writes the encoded response to the device.
     */
    class ResponseStep extends AsyncBleCallback<byte[], BleError> {
        /**
         * Gives PbRequestStepCallback access to this handler's index, queue and callback.
         */
        final PbResponseHandler handler = PbResponseHandler.this;

        @Override
        public void onSuccess(byte[] content) {
            sessionInfo.device.sendRequest(serviceUuid, characteristicUuid, content, true, new PbRequestStepCallback(this));
        }

        @Override
        public void onFailure(BleError error) {
            // Encoding failures are reported without clearing queued messages, unlike write
            // failures in PbRequestStepCallback.
            if (callback != null) {
                callback.sendFailureMessage(error);
            }
        }
    }
}
