/*
 * Resumes a firmware transfer from the point where the watch says it stopped. The start reply
 * gives the number of bytes already received. onSuccess maps that count onto the ordered item list
 * to find the item and the byte offset inside it. It then either reports success or starts a
 * FileTransferHandler on the current thread's looper. Failures go straight to the optional
 * callback.
 */
package app.bind;

import android.os.Looper;

import com.ralvalia.ble.common.model.entity.FirmwareUpdateInfo;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.pb.entity.PBFirmware;

import java.util.List;

public class OtaStartCallback extends AsyncProtocolCallback<PBFirmware.FwUpdateStartResult, BleError> {
    public final int totalLength;
    public final List<FirmwareUpdateInfo.UpdateItem> items;
    public final OtaManager2 manager;
    public final AsyncBleCallback callback;
    public final WatchDevice device;

    public OtaStartCallback(OtaManager2 manager, List<FirmwareUpdateInfo.UpdateItem> items, AsyncBleCallback callback, WatchDevice device, int totalLength) {
        this.manager = manager;
        this.items = items;
        this.callback = callback;
        this.device = device;
        this.totalLength = totalLength;
    }

    @Override
    public void onSuccess(PBFirmware.FwUpdateStartResult fwUpdateStartResult) {
        int transferredLength = fwUpdateStartResult.getTransferedLength();
        BleLogger.i("ralvalia-wa-ota", "OtaManager.startOtaReal transferredLength:" + transferredLength);
        int offset = 0;
        int startIndex = 0;
        int hadTransferLength = 0;
        // Running sums over the item lengths locate the split. With items of 100, 200 and 300
        // bytes and 150 transferred, the loop stops at index 1 with offset 200 - (300 - 150) = 50.
        // With 100 transferred, the exact boundary moves on to index 1 at offset 0.
        for (; startIndex < items.size(); ++startIndex) {
            hadTransferLength += items.get(startIndex).getLength();
            if (hadTransferLength < transferredLength) {
                continue;
            }
            if (hadTransferLength == transferredLength) {
                startIndex++;
                offset = 0;
                break;
            } else {
                offset = items.get(startIndex).getLength() - (hadTransferLength - transferredLength);
                break;
            }
        }
        if (hadTransferLength < transferredLength) {
            // reported length is beyond all items: start again from the first one
            startIndex = 0;
        }

        // An index past the end means every item is already on the watch, for example 600 of 100,
        // 200 and 300 bytes. An empty list also ends here.
        if (startIndex >= items.size()) {
            BleLogger.i("ralvalia-wa-ota", "OtaManager.startOtaReal all item is transferred");
            if (callback != null) {
                callback.sendSuccessMessage(null);
            }
        } else {
            new FileTransferHandler(this, Looper.myLooper(), startIndex, offset, transferredLength).sendEmptyMessage(1);
        }
    }

    @Override
    public void onFailure(BleError error) {
        if (callback != null) {
            callback.sendFailureMessage(error);
        }
    }
}
