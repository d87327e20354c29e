/*
 * Validates a firmware update description and starts the update on a watch. run sorts the items by
 * id, requires every local file to exist, fills in missing lengths from the files, and builds a
 * protobuf FwUpdateInfo listing each item's id, length and MD5. It then signals start and calls
 * PbApi.firmwareUpdateStart with an OtaStartCallback that holds the sorted list and the summed
 * length. A local callback relays start, progress, update, success and failure to
 * session.callback; the last two also clear the device's updating flag.
 */
package app.bind;

import android.os.Bundle;

import com.google.protobuf.ByteString;
import com.ralvalia.ble.common.model.entity.FirmwareUpdateInfo;
import com.ralvalia.ble.common.utils.FileUtil;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.ble.connector.utils.StringUtil;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBFirmware;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class OtaStarter implements Runnable {
    public final OtaManager2 session;
    public final WatchDevice device;
    public final FirmwareUpdateInfo info;

    public OtaStarter(OtaManager2 session, WatchDevice device, FirmwareUpdateInfo info) {
        this.session = session;
        this.device = device;
        this.info = info;
    }

    @Override
    public void run() {
        AsyncBleCallback<Void, BleError> callback = new AsyncBleCallback<Void, BleError>() {

            @Override
            public void onStart() {
                BleLogger.i("ralvalia-wa-ota", "startFirmwareUpdate onStart");
                if (OtaStarter.this.session.callback != null) {
                    OtaStarter.this.session.callback.sendStartMessage();
                }
            }

            @Override
            public void onProgress(float progress) {
                BleLogger.i("ralvalia-wa-ota", "startFirmwareUpdate onProgress:" + OtaStarter.this.device.getMac() + " progress:" + progress);
                if (OtaStarter.this.session.callback != null) {
                    OtaStarter.this.session.callback.sendProgressMessage(progress);
                }
            }

            @Override
            public void onSuccess(Void response) {
                BleLogger.i("ralvalia-wa-ota", "startFirmwareUpdate onSuccess:" + OtaStarter.this.device.getMac());
                if (OtaStarter.this.session.callback != null) {
                    OtaStarter.this.session.callback.sendSuccessMessage(null);
                    // Once session.callback is cleared after a final result, any later event finds
                    // it null and is not passed on.
                    OtaStarter.this.session.callback = null;
                }
                // The updating flag is cleared even when no session callback is set.
                OtaStarter.this.device.setUpdating(false);
            }

            @Override
            public void onFailure(BleError error) {
                BleLogger.e("ralvalia-wa-ota", "startFirmwareUpdate onFailure:" + OtaStarter.this.device.getMac() + "   " + error);
                if (OtaStarter.this.session.callback != null) {
                    OtaStarter.this.session.callback.sendFailureMessage(error);
                    OtaStarter.this.session.callback = null;
                }
                OtaStarter.this.device.setUpdating(false);
            }

            @Override
            public void onUpdate(Bundle bundle) {
                BleLogger.i("ralvalia-wa-ota", "startFirmwareUpdate onUpdate:" + OtaStarter.this.device.getMac() + "   " + bundle.toString());
                if (OtaStarter.this.session.callback != null) {
                    OtaStarter.this.session.callback.sendUpdateMessage(bundle);
                }
            }
        };

        BleLogger.i("ralvalia-wa-ota", "OtaManager.startOtaReal");
        List<FirmwareUpdateInfo.UpdateItem> urlList = info.getUrlList();
        if (urlList.isEmpty()) {
            callback.sendFailureMessage(new BleError(-1, "firmwareUpdateInfo.urlItemList is empty"));
            return;
        }
        // Collections.sort reorders the list returned by getUrlList in place by ascending id, and
        // that order is used for the protobuf items and the list given to OtaStartCallback.
        Collections.sort(urlList, new UpdateItemIdComparator(session));

        // every firmware file must exist locally before the update starts
        for (FirmwareUpdateInfo.UpdateItem urlItem : urlList) {
            BleLogger.i("ralvalia-wa-ota", "urlItem.localPath=" + urlItem.getLocalPath());
            File file = new File(urlItem.getLocalPath());
            // The first missing file stops the start with its file name in the error, before any
            // protobuf is built.
            if (!file.exists()) {
                callback.sendFailureMessage(new BleError(file.getName() + " not exist"));
                return;
            }
        }

        BleLogger.i("ralvalia-wa-ota", "OtaManager.startOtaReal files is all correct and start ota  getOtaConnInterval=" + device.getOtaConnInterval());
        PBFirmware.FwUpdateInfo.Builder builder = PBFirmware.FwUpdateInfo.newBuilder();
        builder.setForce(info.isForce());
        builder.setVersion(info.getVersion());
        builder.setResFull(info.isResFull());
        builder.setOtaConnInterval(device.getOtaConnInterval());
        int size = urlList.size();
        // Sum of all item lengths after any fill-in; lengths 3000 and 1000 give 4000.
        int totalLength = 0;
        for (int i = 0; i < size; i++) {
            FirmwareUpdateInfo.UpdateItem item = urlList.get(i);
            PBFirmware.FwUpdateItem.Builder itemBuilder = PBFirmware.FwUpdateItem.newBuilder();
            itemBuilder.setFwId(item.getId());
            // A length of zero or less is replaced by the file's byte count, or by 0 if readBytes
            // returns null, and the item itself is updated.
            if (item.getLength() <= 0) {
                byte[] fileBytes = FileUtil.readBytes(item.getLocalPath());
                item.setLength(fileBytes != null ? fileBytes.length : 0);
            }
            itemBuilder.setLength(item.getLength());
            // The item's hex MD5 string is converted to raw bytes for the message.
            itemBuilder.setFirmwareMd5(ByteString.copyFrom(StringUtil.hexStringToBytes(item.getMd5())));
            builder.addItems(itemBuilder.build());
            totalLength += item.getLength();
        }
        PBFirmware.FwUpdateInfo updateInfo = builder.build();
        // Start is signalled before firmwareUpdateStart is called.
        callback.sendStartMessage();
        PbApi.firmwareUpdateStart(device, updateInfo, new OtaStartCallback(session, urlList, callback, device, totalLength));
    }
}
