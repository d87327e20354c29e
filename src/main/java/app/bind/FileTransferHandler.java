/*
 * Sends firmware items one after another to the device, resuming from a given item index and byte
 * offset. Each what-1 message reads the current item's local file, skips the bytes already sent
 * and passes the rest to PbApi.firmwareUpdateFile. On success the handler advances itemIndex,
 * resets itemOffset, adds to transferred and schedules the next message after 500 ms until every
 * item in session.items is sent. Progress, bundles and failures are relayed to session.callback.
 */
package app.bind;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralvalia.ble.common.model.entity.FirmwareUpdateInfo;
import com.ralvalia.ble.common.utils.FileUtil;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.ByteUtil;
import com.ralvalia.watch.protocol.device.PbDevice;
import com.ralvalia.watch.protocol.pb.PbApi;

import java.io.File;

public
class FileTransferHandler extends Handler {
    public final OtaStartCallback session;
    /**
     * Constructor values stay fixed here; itemIndex, itemOffset and transferred are the working
     * copies that advance as items finish.
     */
    public final int startIndex;
    public final int offset;
    public final int startTransferred;
    public int itemIndex;
    public int itemOffset;
    public int transferred;

    /**
     * startIndex and offset also seed itemIndex and itemOffset.
     */
    public
    FileTransferHandler(OtaStartCallback session, Looper looper, int startIndex,
                        int offset, int transferred) {
        super(looper);

        this.session = session;
        this.startIndex = startIndex;
        this.offset = offset;
        this.startTransferred = transferred;
        this.itemIndex = startIndex;
        this.itemOffset = offset;
        this.transferred = transferred;
    }

    @Override
    public
    void dispatchMessage(Message msg) {
        // Because dispatchMessage is overridden, messages are handled here directly: only what 1
        // does anything, and posted Runnables are not run.
        if (msg.what == 1) {
            // itemIndex must be inside session.items; the success path checks this before it
            // schedules another message.
            final FirmwareUpdateInfo.UpdateItem item = session.items.get(this.itemIndex);
            final int startBytes = this.itemOffset;
            OtaManager2 manager = session.manager;
            PbDevice device = session.device;
            AsyncBleCallback<Void, BleError> callback = new AsyncBleCallback<Void, BleError>() {

                @Override
                public
                void onProgress(float progress) {
                    // Progress is the bytes finished before this item plus the given fraction of
                    // the bytes still to send, divided by session.totalLength. For example, transferred
                    // 1000, length 3000, itemOffset 1000 and progress 0.5 give 2000; over 4000
                    // that is 0.5.
                    float cur = transferred + (item.getLength()-itemOffset)*progress;
                    float totalProgress = cur / session.totalLength;

                    if (session.callback != null) {
                        session.callback.sendProgressMessage(totalProgress);
                    }
                }

                @Override
                public
                void onSuccess(Void response) {
                    // Counts only the bytes this call sent, so length 3000 with itemOffset 1000
                    // adds 2000.
                    transferred += item.getLength() - itemOffset;
                    itemIndex += 1;
                    // Only the first resumed item starts mid-file; every later item starts at byte
                    // 0.
                    itemOffset = 0;

                    if (itemIndex < session.items.size()) {
                        FileTransferHandler.this.sendEmptyMessageDelayed(1, 500);
                    } else if (session.callback != null) {
                        session.callback.sendSuccessMessage(null);
                    }

                }

                @Override
                public
                void onFailure(BleError error) {
                    // A failure schedules nothing more, so the transfer stops at this item.
                    if (session.callback != null) {
                        session.callback.sendFailureMessage(error);
                    }
                }

                @Override
                public
                void onUpdate(Bundle bundle) {
                    if (session.callback != null) {
                        if (bundle != null) {
                            // Adds session.totalLength under "key_length". A null bundle is not
                            // forwarded.
                            bundle.putFloat("key_length", (float) FileTransferHandler.this.session.totalLength);
                            session.callback.sendUpdateMessage(bundle);
                        }
                    }
                }
            };
            BleLogger.i("ralvalia-wa-ota", "OtaManager.transferSingleFile ralvalia_did:" + device.getDid() + " fwId:" + item.getId() + " len:" + item.getLength() + " startBytes:" + startBytes + " singleOtaItem.mLocalPath:" + item.getLocalPath());
            // A missing file is logged and reported as a failure to session.callback.
            if (!new File(item.getLocalPath()).exists()) {
                BleLogger.e("ralvalia-wa-ota", "OtaManager.transferSingleFile local ota file is not exists");
                callback.sendFailureMessage(new BleError(-1, "local ota file is not exists"));
            } else {
                byte[] transferFileBytes = FileUtil.readFile(item.getLocalPath());
                if (startBytes != 0) {
                    // Keeps the bytes from startBytes up to item.getLength(); for length 3000 and
                    // startBytes 1000, 2000 bytes are copied from index 1000. The file must hold
                    // at least item.getLength() bytes, and a startBytes equal to the length gives
                    // an empty array that fails below.
                    byte[] remainingBytes = new byte[(item.getLength() - startBytes)];
                    System.arraycopy(transferFileBytes, startBytes, remainingBytes, 0, remainingBytes.length);
                    transferFileBytes = remainingBytes;
                }

                if (ByteUtil.isEmpty(transferFileBytes)) {
                    BleLogger.e("ralvalia-wa-ota", "OtaManager.transferSingleFile transferFileBytes is empty");
                    callback.sendFailureMessage(new BleError(-1, "transfer file bytes is null"));
                } else {
                    // The manager and the local callback are handed to OtaTransferCallback, which
                    // receives the upload result.
                    PbApi.firmwareUpdateFile(device, transferFileBytes, new OtaTransferCallback(manager, callback));
                }
            }
        }
    }
}
