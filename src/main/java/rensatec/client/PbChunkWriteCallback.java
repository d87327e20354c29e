/*
 * Handles the write result of one chunk in a request driven by a PbRequestHandler, and does
 * nothing once that handler no longer has message 2 queued. A success reports progress, advances
 * requestIndex, then posts message 1 for the next chunk or, after the last one, reports write
 * success. A failure clears all of the handler's messages and reports the error, so no further
 * chunk is posted.
 */
package rensatec.client;

import android.os.Bundle;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

/**
 * pb 分包包装
 */
public class PbChunkWriteCallback extends AsyncBleCallback {
    public final PbRequestHandler requestHandler;
    public final PBRbp.RbpMsg chunk;

    public PbChunkWriteCallback(PbRequestHandler requestHandler, PBRbp.RbpMsg chunk) {
        this.requestHandler = requestHandler;
        this.chunk = chunk;
    }

    @Override
    public void onFailure(BleError error) {
        if (!requestHandler.hasMessages(2)) {
            return;
        }
        requestHandler.removeCallbacksAndMessages(null);
        if (requestHandler.callback != null) {
            requestHandler.callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(Object value) {
        if (!requestHandler.hasMessages(2)) {
            return;
        }
        if (requestHandler.timeoutMs > 0) {
            // sessionId grows by this chunk's value size and is divided as a float by timeoutMs.
            // For example, starting from 0 with timeoutMs 1000 and 400-byte chunks, the first
            // success reports 0.4 and the second 0.8. A timeoutMs of 0 or less skips this and
            // reports 1.0.
            requestHandler.sessionId += chunk.getReq().getVal().size();
            float progressRate = requestHandler.sessionId / (float) requestHandler.timeoutMs;
            if (requestHandler.callback != null) {
                requestHandler.callback.sendProgressMessage(progressRate);
            }
        } else if (requestHandler.callback != null) {
            requestHandler.callback.sendProgressMessage(1.0f);
        }

        requestHandler.requestIndex++;
        // With three requests, the third success raises requestIndex to 3, so write success is
        // sent instead of message 1.
        if (requestHandler.requestIndex < requestHandler.requests.size()) {
            //发送下一个请求分包
            requestHandler.sendEmptyMessage(1);
        } else if (requestHandler.callback != null) {
            //所有分包请求发送完成
            requestHandler.callback.sendWriteSuccessMessage();
        }
    }

    @Override
    public void onUpdate(Bundle bundle) {
        if (!requestHandler.hasMessages(2)) {
            return;
        }
        if (requestHandler.callback != null) {
            requestHandler.callback.sendUpdateMessage(bundle);
        }
    }
}
