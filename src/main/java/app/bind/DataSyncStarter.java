/*
 * Starts a data-sync run for a watch on whatever thread runs it. It does one of three things:
 * rejects the request when the device is not logged in, replaces the listener when tryStartSyncing
 * returns true, or resets the shared DataUploadManager state and asks the watch to begin an
 * upload. The watch's start reply sets the expected dataset count and group list and notifies
 * dataSyncListener. The run then either finishes at once with empty results or posts a delayed
 * worker message.
 */
package app.bind;

import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.OnDeviceDataFetchListener;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.adapter.model.entity.DataGroupItem;
import com.ralvalia.watch.protocol.callback.AsyncProtocolCallback;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBDataUpload;

import java.util.ArrayList;

public class DataSyncStarter implements Runnable {

    public final OnDeviceDataFetchListener listener;

    public final DataUploadManager session;

    public final WatchDevice device;

    /**
     * Passed to setParseBodyStatus before the upload request is sent; its effect lives in
     * DataUploadManager.
     */
    public final boolean forceFlag;

    public DataSyncStarter(DataUploadManager session, WatchDevice device, OnDeviceDataFetchListener listener, boolean forceFlag) {
        this.session = session;
        this.device = device;
        this.listener = listener;
        this.forceFlag = forceFlag;
    }

    @Override
    public void run() {
        if (!device.isLogin()) {
            BleLogger.i("ralvalia-wa-dataSync", "DataUploadManager.startSyncData device not login " + device.isConnected());
            if (listener != null) {
                listener.onFailure(new BleError(-1, "device not login"));
            }
            return;
        }

        // When tryStartSyncing returns true, the run ends with the new listener as the only entry
        // in session.listeners. Counters, data sets and the device are left as they were.
        if (session.tryStartSyncing()) {
            BleLogger.e("ralvalia-wa-dataSync", "DataUploadManager.startSyncData data is synchronizing and replace callback");
            session.listeners.clear();
            session.listeners.add(listener);
            return;
        }

        // The device and connect listener are attached only on a fresh start. Counters and
        // dataSets are zeroed so that values from an earlier run are not mixed in.
        session.device = device;
        session.device.addDeviceConnectListener(session.connectListener);

        session.listeners.clear();
        session.listeners.add(listener);
        session.receivedPackageCount = 0;
        session.totalPackageCount = 0;
        session.dataSets.clear();

        DataUploadManager.setParseBodyStatus(session, forceFlag);

        DataUploadManager.setAlreadyCallSuccess(session, false);

        PbApi.dataUploadStart(device, new AsyncProtocolCallback() {
            @Override
            public void onSuccess(Object result) {
                PBDataUpload.UploadDataStartParam downloadDataStartParam = (PBDataUpload.UploadDataStartParam) result;
                session.groupItems.clear();
                // totalPackageCount comes from the dataset count in the reply. Each group entry is
                // copied field by field into an adapter DataGroupItem, with its status stored as
                // the protobuf enum number.
                session.totalPackageCount = downloadDataStartParam.getDatasetNum();
                if (downloadDataStartParam.getGroupCount() > 0) {
                    for (PBDataUpload.DataGroupItem iterator : downloadDataStartParam.getGroupList()) {
                        DataGroupItem groupItem = new DataGroupItem();
                        groupItem.setName(iterator.getName());
                        groupItem.setDataSetCnt(iterator.getDatasetCnt());
                        groupItem.setDataGroupStatus(iterator.getStatus().getNumber());
                        session.groupItems.add(groupItem);
                    }
                    BleLogger.i("ralvalia-wa-dataSync", "DataUploadManager.startSyncData onSuccess groupItems:" + session.groupItems.size());
                }
                BleLogger.i("ralvalia-wa-dataSync", "DataUploadManager.startSyncData onSuccess total:" + session.totalPackageCount);
                if (session.dataSyncListener != null) {
                    session.dataSyncListener.onStart(session.totalPackageCount);
                }

                // A count of zero or less ends the sync at once with two empty lists. Otherwise
                // message 3 is posted to workerHandler with a 25000 ms delay.
                if (session.totalPackageCount <= 0) {
                    if (session.dataSyncListener != null) {
                        session.dataSyncListener.onSuccess(new ArrayList<>(), new ArrayList<>(), session.uploadCallback);
                    }
                } else {
                    session.workerHandler.sendEmptyMessageDelayed(3, 25000L);
                }
            }

            @Override
            public void onFailure(BleError e) {
                BleLogger.e("ralvalia-wa-dataSync", "DataUploadManager.startSyncData onFailure:" + e);
                // Syncing is cleared before any listener call. On this path only dataSyncListener
                // is told; the entries in session.listeners are not called.
                DataUploadManager.setSyncing(session, false);
                if (session.dataSyncListener != null) {
                    if (e.getCode() == 13) {// error code 13 is reported as an empty successful sync
                        session.dataSyncListener.onSuccess(new ArrayList<>(), new ArrayList<>(), session.uploadCallback);
                    } else {
                        session.dataSyncListener.onFailure(e);
                    }
                }
            }
        });
    }
}
