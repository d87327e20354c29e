/*
 * Completion callback for one batch of data-packet writes from BleTransfer$DataSendHandler. A
 * failure removes the handler's pending ack-deadline message (what 2) and forwards the error. A
 * success schedules the next batch, batchDelay ms later, until the package list is used up.
 */
package com.ralvalia.ble.transfer;

import android.os.Message;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;

import java.util.List;

public class BleTransfer$DataSendHandler$BatchSendCallback extends AsyncBleCallback {
    public final BleTransfer$DataSendHandler handler;
    public final int startIndex;
    public final List chunkList;
    public final List finalPkgList;

    public BleTransfer$DataSendHandler$BatchSendCallback(BleTransfer$DataSendHandler handler, int startIndex, List chunkList, List finalPkgList) {
        this.handler = handler;
        this.startIndex = startIndex;
        this.chunkList = chunkList;
        this.finalPkgList = finalPkgList;
    }

    @Override
    public void onFailure(BleError error) {
        handler.removeMessages(2);
        AsyncBleCallback callback = handler.callback;
        if (callback != null) {
            callback.sendFailureMessage(error);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // 继续发送下一批
        int nextIndex = startIndex + chunkList.size();
        // Example with 10 packages in batches of 4: successes at start 0, 4 and 8 give next
        // indices 4, 8 and 12. The last is not below 10, so nothing more is sent and the ack
        // deadline stays pending.
        if (nextIndex < finalPkgList.size()) {
            Message msg = handler.obtainMessage(1, finalPkgList);
            msg.arg1 = nextIndex;
            handler.sendMessageDelayed(msg, handler.batchDelay);
        }
    }
}
