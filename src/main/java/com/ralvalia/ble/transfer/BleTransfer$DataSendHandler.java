/*
 * Sends one request's data packets in batches on a given looper, using two message kinds that
 * match BleTransfer's MSG_SEND_BLOCK (1) and MSG_DATA_ACK_TIMEOUT (2). A what-1 message carries
 * the package list in obj and the start index in arg1, and writes one batch through
 * writeCharacterNoResponse. Its BatchSendCallback posts the next what-1 message, so batches are
 * strictly chained. The what-2 message is the overall ack deadline: when it fires, pending
 * connector work is cancelled and the callback gets error 27.
 */
package com.ralvalia.ble.transfer;

import app.ble.transfer.packet.DataPacket;
import app.ble.transfer.send.request.SendRequest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据包分批发送的handler
 */
public class BleTransfer$DataSendHandler extends Handler {
    public final BleTransfer transfer;
    public final SendRequest request;
    public final AsyncBleCallback callback;
    public final long batchDelay;

    public BleTransfer$DataSendHandler(BleTransfer transfer, Looper looper, SendRequest request, AsyncBleCallback callback, long batchDelay) {
        super(looper);
        this.transfer = transfer;
        this.request = request;
        this.callback = callback;
        this.batchDelay = batchDelay;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int startIndex = msg.arg1;
                //用户数据包
                List<DataPacket> finalPkgList = (List<DataPacket>) msg.obj;
                // Cancellation is checked before every batch, so cancelRequest stops a transfer at
                // the next batch boundary; the error text shows progress, e.g. "(8/10)".
                if (request.canceled) {
                    removeMessages(2);
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError("sendDataPackage but request is cancel(" + startIndex + "/" + finalPkgList.size() + ")"));
                    }
                    return;
                }
                // An index at or past the end is reported as an error and removes the deadline.
                // This includes start 0 on an empty list, such as a resend list whose numbers were
                // all out of range.
                if (startIndex < finalPkgList.size()) {
                    List<byte[]> writeList = new CopyOnWriteArrayList<>();
                    //分批发送
                    if (transfer.batchPackageNum > 0) {
                        // Takes at most batchPackageNum packets from startIndex. With 4 per batch,
                        // startIndex 4 and 10 packets, i reaches 5 at index 8 and the loop stops,
                        // so indices 4 to 7 are written.
                        int i = 0;
                        for (int index = startIndex; index < finalPkgList.size(); index++) {
                            i++;
                            if (i > transfer.batchPackageNum)
                                break;
                            DataPacket dataPackage = finalPkgList.get(index);
                            writeList.add(dataPackage.toBytes());
                        }
                        //一次性发送
                    } else {
                        // With batching off (batchPackageNum 0 or less), the whole list goes out
                        // in one write. BatchSendCallback's next index then reaches the list size,
                        // so no further batch is posted.
                        for (int index = 0; index < finalPkgList.size(); index++) {
                            DataPacket dataPackage = finalPkgList.get(index);
                            writeList.add(dataPackage.toBytes());
                        }
                    }
                    transfer.writeCharacterNoResponse(request.serviceUuid, request.characteristicUuid, writeList, false,
                            new BleTransfer$DataSendHandler$BatchSendCallback(this, startIndex, writeList, finalPkgList));
                } else {
                    removeMessages(2);
                    if (callback != null) {
                        callback.sendFailureMessage(new BleError("dataPackage send index error"));
                    }
                }
                break;
            case 2:
                BleLogger.e("ralvalia-ble-transfer", "sendDataPackage wait ack timeout transfer_sessionId:" + request.getSessionId());
                if (transfer.bleConnector != null) {
                    transfer.bleConnector.cancelPending();
                }
                if (callback != null) {
                    callback.sendFailureMessage(new BleError(27, "sendDataPackage wait ack timeout transfer_sessionId:" + request.getSessionId()));
                }
                break;
            default:
                break;
        }
    }
}
