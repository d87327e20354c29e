package rensatec.client;

import android.os.Bundle;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

/**
 * pb 分包包装
 */
public class PbChunkWriteCallback extends AsyncBleCallback {
    public final PbRequestHandler.PbChunkWriteTask task;

    public PbChunkWriteCallback(PbRequestHandler.PbChunkWriteTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(BleError error) {
        // If message 2 is not pending, the request already timed out or ended, so late chunk
        // results are ignored.
        if (!task.requestHandler.hasMessages(2)) {
            return;
        }
        task.requestHandler.removeCallbacksAndMessages(null);
        if (task.requestHandler.callback != null) {
            task.requestHandler.callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(Object value) {
        if (!task.requestHandler.hasMessages(2)) {
            return;
        }
        // A timeoutMs of zero or less skips the division and reports 1.0.
        if (task.requestHandler.timeoutMs > 0) {
            // Adds this chunk's value size to sessionId and divides by timeoutMs. With chunks of
            // 100 and timeoutMs 300, progress reads 0.33, 0.67, then 1.0.
            task.requestHandler.sessionId += task.chunk.getReq().getVal().size();
            float progressRate = task.requestHandler.sessionId / (float) task.requestHandler.timeoutMs;
            if (task.requestHandler.callback != null) {
                task.requestHandler.callback.sendProgressMessage(progressRate);
            }
        } else if (task.requestHandler.callback != null) {
            task.requestHandler.callback.sendProgressMessage(1.0f);
        }

        task.requestHandler.requestIndex++;
        // The next chunk is posted only after this one succeeds, so chunks go out one at a time in
        // order.
        if (task.requestHandler.requestIndex < task.requestHandler.requests.size()) {
            //发送下一个请求分包
            task.requestHandler.sendEmptyMessage(1);
        } else if (task.requestHandler.callback != null) {
            //所有分包请求发送完成
            task.requestHandler.callback.sendWriteSuccessMessage();
        }
    }

    @Override
    public void onUpdate(Bundle bundle) {
        if (!task.requestHandler.hasMessages(2)) {
            return;
        }
        if (task.requestHandler.callback != null) {
            task.requestHandler.callback.sendUpdateMessage(bundle);
        }
    }
}
