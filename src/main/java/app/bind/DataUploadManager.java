/*
 * Collects the data-set packages a watch pushes during a sync, counts them against an expected
 * total, and hands them to registered listeners, optionally decoding body-status records into
 * model objects first. receiveData stores each package and re-arms timers on a dedicated worker
 * thread: a 20-second gap timeout while packages are still missing, or a 5-second wait once the
 * last one arrives. Message 2 delivers the result only while the count is short or that wait is
 * still pending. The internal dataSyncListener relays start, progress, success and failure to the
 * listeners list on the UI handler; success and failure also clear the syncing flag, empty that
 * list and detach connectListener from the device. After listeners report the upload outcome
 * through uploadCallback, a successful result drops the stored sets and sends a finalize request
 * naming each group whose last data set arrived.
 */
package app.bind;

import android.os.Looper;
import android.os.Message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.ralvalia.ble.common.device.DeviceConnectListener;
import com.ralvalia.ble.common.device.IResultCallback;
import com.ralvalia.ble.common.thread.MessageHandlerThread;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.handler.BaseHandler;
import com.ralvalia.ble.connector.handler.BleHandler;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.device.OnDeviceDataFetchListener;
import com.ralvalia.watch.adapter.device.WatchDevice;
import com.ralvalia.watch.adapter.model.entity.BodyStatus;
import com.ralvalia.watch.adapter.model.entity.DataGroupItem;
import com.ralvalia.watch.adapter.model.entity.DeviceDataSet;
import com.ralvalia.watch.protocol.pb.PbApi;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.BodyStatusRecord;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.BriskWalkStatusRecord;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.CommonRecord;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.FreeTrainingStatusRecord;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.HeartRateSpO2Record;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.IndoorBikeStatusRecord;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.IndoorRunStatusRecord;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.IndoorSwimmingStatusRecord;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.LiteActivityStatusRecord;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.OutdoorBikeStatusRecord;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.OutdoorWalkStatusRecord;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.RestStatusRecord;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.RunStatusRecord;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.SleepLiteStatusRecord;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.StepStatusRecord;
import com.ralvalia.watch.protocol.pb.entity.PBBodyStatus.YogaStatusRecord;
import com.ralvalia.watch.protocol.pb.entity.PBDataUpload;
import com.ralvalia.watch.protocol.pb.entity.PBDataUpload.DataRecord;
import com.ralvalia.watch.protocol.pb.entity.PBDataUpload.DataSet;
import com.ralvalia.watch.protocol.pb.entity.PBDataUpload.DataSetGroupInfo;
import com.ralvalia.watch.protocol.pb.entity.PBDataUpload.UploadDataFinalizeParam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Only syncing is read and written under lock. The counters, the data-set and group lists and the
 * two flags are plain public fields. They are touched from the worker thread, from runnables on
 * the UI handler and from whichever thread calls receiveData.
 */
public class DataUploadManager {
    /**
     * Watch this manager talks to. It is null-checked before being logged and before
     * connectListener is detached from it, and it is passed as the target of the finalize request.
     */
    public WatchDevice device;
    /**
     * Number of packages expected in the current sync. This class only reads it. While it is zero
     * or negative, receiveData drops every package. Once it is positive, comparing it with
     * receivedPackageCount decides whether the gap timeout or the final wait is armed.
     */
    public int totalPackageCount;
    /**
     * Bound to the thread started in the constructor, so every timeout and delivery step runs
     * there, one message at a time.
     */
    public final WorkerHandler workerHandler;
    /**
     * Guards the syncing flag for both tryStartSyncing and setSyncing.
     */
    public final Object lock = new Object();
    /**
     * True from the moment tryStartSyncing claims a sync until a terminal relay or a connection
     * failure resets it.
     */
    public boolean syncing = false;
    /**
     * Every package accepted by receiveData, kept in arrival order. It is cleared only when
     * uploadCallback reports success, so after a failed upload the old sets stay and later
     * packages are appended behind them.
     */
    public final List<DataSet> dataSets = new ArrayList();
    /**
     * Filled from outside this class. receiveData flips an item's ready flag when that group's
     * last data set arrives, and uploadCallback finalizes only the ready items. Nothing here
     * removes items.
     */
    public final List<DataGroupItem> groupItems = new ArrayList();
    /**
     * Incremented once per accepted package. Only uploadCallback resets it to zero, whatever the
     * outcome, so a sync that ends in a timeout or disconnect leaves the old count in place.
     */
    public int receivedPackageCount = 0;
    /**
     * Targets of every relayed callback; null entries are skipped. The list is emptied after
     * success or failure, so each sync needs its listeners registered again.
     */
    public final List<OnDeviceDataFetchListener> listeners = new ArrayList();
    /**
     * Set by message 2 before delivering, so at most one delivery happens until someone resets it
     * through setAlreadyCallSuccess.
     */
    public boolean alreadyCallSuccess = false;
    /**
     * When false, message 2 still delivers the raw bytes of every set, but the parsed list it
     * passes to onSuccess stays empty.
     */
    public boolean parseBodyStatus = false;
    /**
     * Bridge between the worker-side logic and outside listeners. Every method re-posts its work
     * to the UI handler, so listeners always run on that handler, in the order the calls were
     * made, no matter which thread triggered them.
     */
    public final OnDeviceDataFetchListener dataSyncListener = new OnDeviceDataFetchListener() {
        @Override
        public void onStart(final int totalCount) {
            BaseHandler uiHandler = BleHandler.getUiHandler();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    BleLogger.i("ralvalia-wa-dataSync", "OnDataSyncListener onStart:" + totalCount);
                    // Iterates the live list on the UI handler; a listener that arrives later
                    // misses callbacks that were already posted.
                    for (OnDeviceDataFetchListener listener : DataUploadManager.this.listeners) {
                        if (listener != null) {
                            listener.onStart(totalCount);
                        }
                    }
                }
            });
        }

        @Override
        public void onProgress(final float progress, final int current, final int total) {
            BaseHandler uiHandler = BleHandler.getUiHandler();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The progress value is the received/total ratio computed by the caller. For
                    // example, it is 0.3 for 3 of 10 packages, and message 2 forces it to 1.0.
                    BleLogger.i("ralvalia-wa-dataSync", "OnDataSyncListener onProgress:" + progress);
                    for (OnDeviceDataFetchListener listener : DataUploadManager.this.listeners) {
                        if (listener != null) {
                            listener.onProgress(progress, current, total);
                        }
                    }
                }
            });
        }

        @Override
        public void onSuccess(final List<byte[]> sets, final List<DeviceDataSet> devs, final IResultCallback uploadCallback) {
            BaseHandler uiHandler = BleHandler.getUiHandler();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // When device is null, the log shows an empty mac instead of failing.
                    BleLogger.i("ralvalia-wa-dataSync", "OnDataSyncListener onSuccess:" + devs.size() + " mac=" + (DataUploadManager.this.device != null ? DataUploadManager.this.device.getMac() : ""));
                    // Syncing is cleared before the fan-out, so a listener that reacts to success
                    // can already claim a new sync with tryStartSyncing.
                    DataUploadManager.setSyncing(DataUploadManager.this, false);
                    for (OnDeviceDataFetchListener listener : DataUploadManager.this.listeners) {
                        if (listener != null) {
                            // Each listener receives the same uploadCallback. Calling onResult on
                            // it resets the package counter and, on success, drops the stored sets
                            // and sends the finalize request.
                            listener.onSuccess(sets, devs, uploadCallback);
                        }
                    }
                    // Clearing after the fan-out means each registration gets at most one terminal
                    // callback; nothing is relayed to these listeners again.
                    DataUploadManager.this.listeners.clear();
                    if (DataUploadManager.this.device != null) {
                        // Detaching here stops a later disconnect of the device from producing a
                        // second failure for a sync that has already finished.
                        DataUploadManager.this.device.removeDeviceConnectListener(DataUploadManager.this.connectListener);
                    }
                }
            });
        }

        @Override
        public void onFailure(final BleError error) {
            BaseHandler uiHandler = BleHandler.getUiHandler();
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    BleLogger.e("ralvalia-wa-dataSync", "OnDataSyncListener onFailure:" + error);
                    // Same terminal steps as success: flag cleared first, listeners told, list
                    // emptied, connect listener detached.
                    DataUploadManager.setSyncing(DataUploadManager.this, false);
                    for (OnDeviceDataFetchListener listener : DataUploadManager.this.listeners) {
                        if (listener != null) {
                            listener.onFailure(error);
                        }
                    }
                    DataUploadManager.this.listeners.clear();
                    if (DataUploadManager.this.device != null) {
                        DataUploadManager.this.device.removeDeviceConnectListener(DataUploadManager.this.connectListener);
                    }
                }
            });
        }
    };
    /**
     * Reacts only to failure and disconnect; login and connecting events are ignored. It is
     * removed from the device in both terminal relays.
     */
    public final DeviceConnectListener connectListener = new DeviceConnectListener() {
        @Override
        public void onLoginSuccess() {
        }

        @Override
        public void onFailure(BleError bleError) {
            BleLogger.e("ralvalia-wa-dataSync", "onFailure:" + bleError);
            // The flag is cleared here right away, and cleared again when the relayed failure runs
            // on the UI handler.
            DataUploadManager.setSyncing(DataUploadManager.this, false);
            // A null token removes every pending message: the gap timeout, the final wait and any
            // queued delivery. No timeout or success can then reach listeners after this failure.
            DataUploadManager.this.workerHandler.removeCallbacksAndMessages(null);
            if (DataUploadManager.this.dataSyncListener != null) {
                // Routed through the relay, so listeners hear the error on the UI handler and are
                // then cleared.
                DataUploadManager.this.dataSyncListener.onFailure(bleError);
            }
        }

        @Override
        public void onDisconnected(BleError bleError) {
            BleLogger.e("ralvalia-wa-dataSync", "onDisconnected:" + bleError);
            DataUploadManager.setSyncing(DataUploadManager.this, false);
            // Same cleanup as onFailure, so a lost link ends the sync exactly like a failed
            // connection.
            DataUploadManager.this.workerHandler.removeCallbacksAndMessages(null);
            if (DataUploadManager.this.dataSyncListener != null) {
                DataUploadManager.this.dataSyncListener.onFailure(bleError);
            }
        }

        @Override
        public void onConnecting() {
        }
    };
    /**
     * Handed to listeners with every delivery. The outcome they report decides whether the stored
     * sets are dropped and whether the device is asked to finalize groups.
     */
    public final IResultCallback uploadCallback = new IResultCallback() {
        @Override
        public void onResult(boolean succeed) {
            // Reset for any outcome, while dataSets is cleared only on success. After a failed
            // upload the next count starts from zero but the old sets remain.
            DataUploadManager.this.receivedPackageCount = 0;
            boolean isNeedFinalize = false;
            BleLogger.i("ralvalia-wa-dataSync", "DataUploadManager uploadLocalDataToServer onResult=" + succeed);
            if (succeed) {
                DataUploadManager.this.dataSets.clear();
                // With no group items at all, only the empty-list log below runs. A false result
                // skips this whole block and just logs.
                if (!DataUploadManager.this.groupItems.isEmpty()) {
                    UploadDataFinalizeParam.Builder param = UploadDataFinalizeParam.newBuilder();
                    for (DataGroupItem item : DataUploadManager.this.groupItems) {
                        // A group counts as ready only once receiveData has seen its last data
                        // set. For example, with groups A ready and B not, the request names only
                        // A; with none ready, no request is sent.
                        if (!item.isReady()) {
                            continue;
                        }
                        PBDataUpload.DataGroupItem.Builder group = PBDataUpload.DataGroupItem.newBuilder();
                        group.setName(item.getName());
                        group.setDatasetCnt(item.getDataSetCnt());
                        // Only groups whose ready flag was set are marked DataObsoleted along with
                        // their dataset count.
                        group.setStatus(PBDataUpload.DataGroupItem.DataGroupStatus.DataObsoleted);
                        param.addGroup(group.build());
                        isNeedFinalize = true;
                    }
                    BleLogger.i("ralvalia-wa-dataSync", "isNeedFinalize :" + isNeedFinalize);
                    // This is true whenever at least one ready group was added to the request.
                    if (isNeedFinalize) {
                        // Sends the finalize request to the device with the collected groups. The
                        // outer return only avoids the empty-list log below.
                        PbApi.dataUploadFinalize(DataUploadManager.this.device, param.build(), new DataUploadFinalizeCallback(DataUploadManager.this));
                        return;
                    }
                    return;
                }
                BleLogger.i("ralvalia-wa-dataSync", "dataUploadFinalize groupItemList is empty, no need send finalize");
            }
        }
    };

    public DataUploadManager() {
        // One worker thread per instance. It is started before its looper is read, and the handler
        // is bound to that looper so all of its messages run on this thread.
        MessageHandlerThread thread = new MessageHandlerThread("watch-DUM-worker");
        thread.start();
        workerHandler = new WorkerHandler(this, thread.getLooper());
    }

    /**
     * Uses the same lock as tryStartSyncing, so a reset cannot interleave with a claim.
     */
    public static void setSyncing(DataUploadManager manager, boolean syncing) {
        synchronized (manager.lock) {
            manager.syncing = syncing;
        }
    }

    /**
     * Plain field write that returns the value passed, so callers can use it inside an expression.
     * The lock is not taken.
     */
    public static boolean setAlreadyCallSuccess(DataUploadManager manager, boolean alreadyCallSuccess) {
        manager.alreadyCallSuccess = alreadyCallSuccess;
        return alreadyCallSuccess;
    }

    /**
     * Plain field write returning the value passed; it takes effect at the next delivery by
     * message 2.
     */
    public static boolean setParseBodyStatus(DataUploadManager manager, boolean parseBodyStatus) {
        manager.parseBodyStatus = parseBodyStatus;
        return parseBodyStatus;
    }

    // Marks a sync as running and returns whether one was already running before.
    public final boolean tryStartSyncing() {
        boolean syncing;
        // The check and the set happen in one synchronized block, so two callers can never both
        // see false. A false result means this caller now owns the sync.
        synchronized (this.lock) {
            syncing = this.syncing;
            if (!syncing) {
                this.syncing = true;
            }
        }
        return syncing;
    }

    /**
     * Adds one package to the current sync and re-arms the timers. It requires totalPackageCount
     * to be positive. The caller's acknowledgement is sent only for packages that are accepted.
     */
    public void receiveData(DataSet dataSet, AsyncBleCallback asyncBleCallback) {
        // The set is serialized only to test for content; a package whose serialized form is empty
        // is rejected without being counted.
        byte[] datas = dataSet.toByteArray();
        if (datas.length <= 0) {
            BleLogger.e("ralvalia-wa-dataSync", "DataUploadManager.receiveData data is empty");
            return;
        }
        BleLogger.i("ralvalia-wa-dataSync", "DataUploadManager.receiveData data.length:" + datas.length);
        // Packages that arrive before a total is known are dropped, not counted, and not
        // acknowledged.
        if (this.totalPackageCount <= 0) {
            BleLogger.i("ralvalia-wa-dataSync", "DataUploadManager.receiveData without start (totalDataPackageCount=0) and return");
            return;
        }
        // Cancels the gap timeout armed by the previous package, so the 20 seconds always measure
        // the gap between consecutive packages.
        this.workerHandler.removeMessages(3);
        this.dataSets.add(dataSet);
        if (dataSet.hasInfo()) {
            DataSetGroupInfo info = dataSet.getInfo();
            BleLogger.i("ralvalia-wa-dataSync", "updateGroupItems dataSet:[" + info.getName() + "-" + info.getSn() + "]");
            for (int i = 0; i < this.groupItems.size(); i++) {
                DataGroupItem item = this.groupItems.get(i);
                // Group names match case-insensitively, and only the last sequence number marks a
                // group ready. For a group with dataSetCnt 3, sn 2 sets the flag while sn 0 and 1
                // leave it alone. Every matching item is flagged, not just the first.
                if (item.getName().equalsIgnoreCase(info.getName()) && item.getDataSetCnt() - 1 == info.getSn()) {
                    item.setReady(true);
                }
            }
        }
        this.receivedPackageCount++;
        BleLogger.i("ralvalia-wa-dataSync", "DataUploadManager.receiveData:" + this.receivedPackageCount + "/" + this.totalPackageCount);
        // On the last package, no progress is reported here and no gap timeout is pending. Only
        // the 5-second wait is armed, and message 2 must cancel it. With a total of 4, packages 1
        // to 3 report 0.25, 0.5 and 0.75 and each arms a 20-second timeout; package 4 arms message
        // 4.
        if (this.receivedPackageCount == this.totalPackageCount) {
            this.workerHandler.sendEmptyMessageDelayed(4, 5000L);
        } else {
            this.workerHandler.sendEmptyMessageDelayed(3, 20000L);
            if (this.dataSyncListener != null) {
                OnDeviceDataFetchListener onDeviceDataFetchListener = this.dataSyncListener;
                int received = this.receivedPackageCount;
                int total = this.totalPackageCount;
                // The float cast avoids integer division, which would turn 3/4 into 0 instead of
                // 0.75.
                onDeviceDataFetchListener.onProgress((float) received / total, received, total);
            }
        }
        // Acknowledges the package to the BLE layer; the empty and not-started returns above skip
        // this acknowledgement.
        if (asyncBleCallback != null) {
            asyncBleCallback.sendSuccessMessage(null);
        }
    }

    /**
     * Copies a common record field by field into the model type. Every body-status branch in
     * message 2 uses it for its shared part.
     */
    public final BodyStatus.Common convertCommon(CommonRecord common) {
        BodyStatus.Common commonResp = new BodyStatus.Common();
        commonResp.setStartTime(common.getStartTime());
        commonResp.setEndTime(common.getEndTime());
        List<BodyStatus.Common.HeartRateSpO2Record> records = new ArrayList<>();
        if (common.getHeartRatesCount() > 0) {
            for (HeartRateSpO2Record hearRate : common.getHeartRatesList()) {
                BodyStatus.Common.HeartRateSpO2Record record = new BodyStatus.Common.HeartRateSpO2Record();
                record.setRate(hearRate.getRate());
                record.setTime(hearRate.getTime());
                // Only these four measure types are mapped. For any other value setMeasureType is
                // not called, and the record keeps whatever default the model gives it.
                if (hearRate.getMeasureType() == HeartRateSpO2Record.MeasureType.MANUAL_HEART_RATE) {
                    record.setMeasureType(BodyStatus.Common.HeartRateSpO2Record.MeasureType.MANUAL_HEART_RATE);
                } else if (hearRate.getMeasureType() == HeartRateSpO2Record.MeasureType.AUTO_HEART_RATE) {
                    record.setMeasureType(BodyStatus.Common.HeartRateSpO2Record.MeasureType.AUTO_HEART_RATE);
                } else if (hearRate.getMeasureType() == HeartRateSpO2Record.MeasureType.MANUAL_SpO2) {
                    record.setMeasureType(BodyStatus.Common.HeartRateSpO2Record.MeasureType.MANUAL_SpO2);
                } else if (hearRate.getMeasureType() == HeartRateSpO2Record.MeasureType.AUTO_SpO2) {
                    record.setMeasureType(BodyStatus.Common.HeartRateSpO2Record.MeasureType.AUTO_SpO2);
                }
                record.setResting(hearRate.getIsResting());
                records.add(record);
            }
        }
        // Set even when there are no heart rates, so the model receives an empty list rather than
        // none.
        commonResp.setHeartRateRecords(records);
        commonResp.setCalorie(common.getCalorie());
        commonResp.setDistance(common.getDistance());
        commonResp.setLongSit(common.getLongSit());
        commonResp.setSessionId(common.getSessionId());
        commonResp.setTotal(common.getTotal());
        commonResp.setSn(common.getSn());
        commonResp.setDeviation(common.getDeviation());
        commonResp.setDaylight(common.getDaylight());
        return commonResp;
    }

    /**
     * BaseHandler passes the owning manager into handleMessage. Code 2 delivers the collected
     * data, 3 is the per-package gap timeout and 4 is the wait after the last package. Codes 3 and
     * 4 are scheduled by receiveData; code 2 is sent from outside this class.
     */
    public static class WorkerHandler extends BaseHandler<DataUploadManager> {
        public WorkerHandler(DataUploadManager outer, Looper looper) {
            super(outer, looper);
        }

        @Override
        public void handleMessage(DataUploadManager outer, Message msg) {
            switch (msg.what) {
                case 2:
                    BleLogger.i("ralvalia-wa-dataSync", "DataUploadManager mWorkerHandler:MSG_UPLOAD_REMOTE");
                    // Delivery runs when the count is short (for example 7 of 10, which delivers
                    // partial data) or when all packages arrived and the 5-second wait is still
                    // pending. With 10 of 10 and that wait already fired, control falls to the
                    // timeout log below.
                    if (outer.receivedPackageCount != outer.totalPackageCount || hasMessages(4)) {
                        // Clears the pending gap timeout and final wait, plus any duplicate
                        // delivery, so no timeout failure follows this delivery.
                        removeCallbacksAndMessages(null);
                        BleLogger.i("ralvalia-wa-dataSync", "DataUploadManager uploadLocalDataToServer alreadyCallSuccess=" + outer.alreadyCallSuccess);
                        if (outer.alreadyCallSuccess) {
                            return;
                        }
                        outer.alreadyCallSuccess = true;
                        // Progress is forced to 1.0 even for partial data; for 7 of 10 listeners
                        // see onProgress(1.0, 7, 10).
                        outer.dataSyncListener.onProgress(1.0f, outer.receivedPackageCount, outer.totalPackageCount);
                        List<DeviceDataSet> parseDataSets = new ArrayList<>();
                        List<byte[]> dataSetList = new ArrayList<>();
                        // Raw bytes are collected for every stored set. A parsed DeviceDataSet is
                        // built per set only when parseBodyStatus is on.
                        Iterator it = outer.dataSets.iterator();
                        while (it.hasNext()) {
                            DataSet set = (DataSet) it.next();
                            dataSetList.add(set.toByteArray());
                            if (outer.parseBodyStatus) {
                                DeviceDataSet dataSet = new DeviceDataSet();
                                dataSet.setDid(set.getDid());
                                List<DeviceDataSet.DataRecord> records = new ArrayList<>();
                                if (set.getRecordsCount() > 0) {
                                    for (DataRecord record : set.getRecordsList()) {
                                        // Records of other types, or without a value, are left out
                                        // of the parsed list but remain inside the raw bytes.
                                        if (record.getDataType() == DataRecord.DataType.BODY_STATUS && record.hasVal()) {
                                            DeviceDataSet.DataRecord dataRecord = new DeviceDataSet.DataRecord();
                                            dataRecord.setDataType(DeviceDataSet.DataRecord.DataType.BODY_STATUS);
                                            try {
                                                BodyStatus bodyStatus = new BodyStatus();
                                                BodyStatusRecord bodyStatusRecord = BodyStatusRecord.parseFrom(record.getVal());
                                                if (bodyStatusRecord != null) {
                                                    // Maps the wire type by its number. An unknown
                                                    // number logs and continues to the next record, so
                                                    // this record is not added.
                                                    BodyStatus.Type type = BodyStatus.Type.from(bodyStatusRecord.getType().getNumber());
                                                    if (type == null) {
                                                        BleLogger.e("ralvalia-wa-dataSync", "BodyStatus.Type convert error getNumber=" + bodyStatusRecord.getType().getNumber());
                                                        continue;
                                                    } else {
                                                        bodyStatus.setType(type);
                                                        // todayStep is copied only when the field is
                                                        // present, so the model keeps its default otherwise.
                                                        if (bodyStatusRecord.hasTodayStep()) {
                                                            bodyStatus.setTodayStep(bodyStatusRecord.getTodayStep());
                                                        }
                                                        // REST, LITE_ACTIVITY, STEP and BRISK_WALK share one
                                                        // shape: the common part plus a step value taken
                                                        // from the matching sub-message.
                                                        if (bodyStatusRecord.getType() == BodyStatusRecord.Type.REST) {
                                                            RestStatusRecord restStatusRecord = bodyStatusRecord.getRest();
                                                            BodyStatus.RestStatusRecord restStatusRecordResp = new BodyStatus.RestStatusRecord();
                                                            restStatusRecordResp.setCommon(outer.convertCommon(restStatusRecord.getCommon()));
                                                            restStatusRecordResp.setStep(restStatusRecord.getStep());
                                                            bodyStatus.setRestStatusRecord(restStatusRecordResp);
                                                        } else if (bodyStatusRecord.getType() == BodyStatusRecord.Type.LITE_ACTIVITY) {
                                                            LiteActivityStatusRecord liteActivityStatusRecord = bodyStatusRecord.getLiteActivity();
                                                            BodyStatus.LiteActivityStatusRecord liteActivityStatusRecordResp = new BodyStatus.LiteActivityStatusRecord();
                                                            liteActivityStatusRecordResp.setCommon(outer.convertCommon(liteActivityStatusRecord.getCommon()));
                                                            liteActivityStatusRecordResp.setStep(liteActivityStatusRecord.getStep());
                                                            bodyStatus.setLiteActivityStatusRecord(liteActivityStatusRecordResp);
                                                        } else if (bodyStatusRecord.getType() == BodyStatusRecord.Type.STEP) {
                                                            StepStatusRecord stepStatusRecord = bodyStatusRecord.getStep();
                                                            BodyStatus.StepStatusRecord stepStatusRecordResp = new BodyStatus.StepStatusRecord();
                                                            stepStatusRecordResp.setCommon(outer.convertCommon(stepStatusRecord.getCommon()));
                                                            stepStatusRecordResp.setStep(stepStatusRecord.getStep());
                                                            bodyStatus.setStepStatusRecord(stepStatusRecordResp);
                                                        } else if (bodyStatusRecord.getType() == BodyStatusRecord.Type.BRISK_WALK) {
                                                            BriskWalkStatusRecord briskWalkStatusRecord = bodyStatusRecord.getBriskWalk();
                                                            BodyStatus.BriskWalkStatusRecord briskWalkStatusRecordResp = new BodyStatus.BriskWalkStatusRecord();
                                                            briskWalkStatusRecordResp.setCommon(outer.convertCommon(briskWalkStatusRecord.getCommon()));
                                                            briskWalkStatusRecordResp.setStep(briskWalkStatusRecord.getStep());
                                                            bodyStatus.setBriskWalkStatusRecord(briskWalkStatusRecordResp);
                                                        } else if (bodyStatusRecord.getType() == BodyStatusRecord.Type.SLEEP_LITE) {
                                                            // Sleep records add a version and a sleep type to
                                                            // the common part and the step value.
                                                            SleepLiteStatusRecord sleepLite = bodyStatusRecord.getSleepLite();
                                                            BodyStatus.SleepLiteStatusRecord sleepLiteResp = new BodyStatus.SleepLiteStatusRecord();
                                                            sleepLiteResp.setCommon(outer.convertCommon(sleepLite.getCommon()));
                                                            sleepLiteResp.setVersion(sleepLite.getVersion());
                                                            sleepLiteResp.setType(sleepLite.getType());
                                                            sleepLiteResp.setStep(sleepLite.getStep());
                                                            bodyStatus.setSleepLiteStatusRecord(sleepLiteResp);
                                                        } else if (bodyStatusRecord.getType() == BodyStatusRecord.Type.RUN) {
                                                            // Run, outdoor ride and outdoor walk points carry
                                                            // distance and GPS status, longitude and latitude
                                                            // along with time, step, heart rate, calorie and
                                                            // pause status.
                                                            RunStatusRecord run = bodyStatusRecord.getRun();
                                                            BodyStatus.RunStatusRecord runResp = new BodyStatus.RunStatusRecord();
                                                            runResp.setCommon(outer.convertCommon(run.getCommon()));
                                                            List<BodyStatus.RunStatusRecord.Point> pointsList = new ArrayList<>();
                                                            if (run.getPointCount() > 0) {
                                                                for (RunStatusRecord.Point point : run.getPointList()) {
                                                                    BodyStatus.RunStatusRecord.Point pointResp = new BodyStatus.RunStatusRecord.Point();
                                                                    pointResp.setTime(point.getTime());
                                                                    pointResp.setStep(point.getStep());
                                                                    pointResp.setHeartRate(point.getHeartRate());
                                                                    pointResp.setCalorie(point.getCalorie());
                                                                    pointResp.setDistance(point.getDistance());
                                                                    pointResp.setGpsStatus(point.getGpsStatus());
                                                                    pointResp.setLongitude(point.getLongitude());
                                                                    pointResp.setLatitude(point.getLatitude());
                                                                    pointResp.setPauseStatus(point.getPauseStatus());
                                                                    pointsList.add(pointResp);
                                                                }
                                                            }
                                                            runResp.setPoints(pointsList);
                                                            bodyStatus.setRunStatusRecord(runResp);
                                                        } else if (bodyStatusRecord.getType() == BodyStatusRecord.Type.OUTDOOR_RIDE) {
                                                            OutdoorBikeStatusRecord outdoorBike = bodyStatusRecord.getOutdoorRide();
                                                            BodyStatus.OutdoorBikeStatusRecord outdoorBikeResp = new BodyStatus.OutdoorBikeStatusRecord();
                                                            outdoorBikeResp.setCommon(outer.convertCommon(outdoorBike.getCommon()));
                                                            List<BodyStatus.OutdoorBikeStatusRecord.Point> pointsList = new ArrayList<>();
                                                            if (outdoorBike.getPointCount() > 0) {
                                                                for (OutdoorBikeStatusRecord.Point point : outdoorBike.getPointList()) {
                                                                    BodyStatus.OutdoorBikeStatusRecord.Point pointResp = new BodyStatus.OutdoorBikeStatusRecord.Point();
                                                                    pointResp.setTime(point.getTime());
                                                                    pointResp.setStep(point.getStep());
                                                                    pointResp.setHeartRate(point.getHeartRate());
                                                                    pointResp.setCalorie(point.getCalorie());
                                                                    pointResp.setDistance(point.getDistance());
                                                                    pointResp.setGpsStatus(point.getGpsStatus());
                                                                    pointResp.setLongitude(point.getLongitude());
                                                                    pointResp.setLatitude(point.getLatitude());
                                                                    pointResp.setPauseStatus(point.getPauseStatus());
                                                                    pointsList.add(pointResp);
                                                                }
                                                            }
                                                            outdoorBikeResp.setPoints(pointsList);
                                                            bodyStatus.setOutdoorBikeStatusRecord(outdoorBikeResp);
                                                        } else if (bodyStatusRecord.getType() == BodyStatusRecord.Type.INDOOR_RIDE) {
                                                            // Indoor ride points have no distance or GPS fields:
                                                            // only time, step, heart rate, calorie and pause
                                                            // status.
                                                            IndoorBikeStatusRecord indoorBike = bodyStatusRecord.getIndoorRide();
                                                            BodyStatus.IndoorBikeStatusRecord indoorBikeStatusRecordResp = new BodyStatus.IndoorBikeStatusRecord();
                                                            indoorBikeStatusRecordResp.setCommon(outer.convertCommon(indoorBike.getCommon()));
                                                            List<BodyStatus.IndoorBikeStatusRecord.Point> pointsList = new ArrayList<>();
                                                            if (indoorBike.getPointCount() > 0) {
                                                                for (IndoorBikeStatusRecord.Point point : indoorBike.getPointList()) {
                                                                    BodyStatus.IndoorBikeStatusRecord.Point pointResp = new BodyStatus.IndoorBikeStatusRecord.Point();
                                                                    pointResp.setTime(point.getTime());
                                                                    pointResp.setStep(point.getStep());
                                                                    pointResp.setHeartRate(point.getHeartRate());
                                                                    pointResp.setCalorie(point.getCalorie());
                                                                    pointResp.setPauseStatus(point.getPauseStatus());
                                                                    pointsList.add(pointResp);
                                                                }
                                                            }
                                                            indoorBikeStatusRecordResp.setPoints(pointsList);
                                                            bodyStatus.setIndoorBikeStatusRecord(indoorBikeStatusRecordResp);
                                                        } else if (bodyStatusRecord.getType() != BodyStatusRecord.Type.INDOOR_RUN && bodyStatusRecord.getType() != BodyStatusRecord.Type.INDOOR_WALK) {
                                                            if (bodyStatusRecord.getType() == BodyStatusRecord.Type.OUTDOOR_WALK) {
                                                                OutdoorWalkStatusRecord outdoorWalk = bodyStatusRecord.getOutdoorWalk();
                                                                BodyStatus.OutdoorWalkStatusRecord outdoorWalkStatusRecordResp = new BodyStatus.OutdoorWalkStatusRecord();
                                                                outdoorWalkStatusRecordResp.setCommon(outer.convertCommon(outdoorWalk.getCommon()));
                                                                List<BodyStatus.OutdoorWalkStatusRecord.Point> pointsList = new ArrayList<>();
                                                                if (outdoorWalk.getPointCount() > 0) {
                                                                    for (OutdoorWalkStatusRecord.Point point : outdoorWalk.getPointList()) {
                                                                        BodyStatus.OutdoorWalkStatusRecord.Point pointResp = new BodyStatus.OutdoorWalkStatusRecord.Point();
                                                                        pointResp.setTime(point.getTime());
                                                                        pointResp.setStep(point.getStep());
                                                                        pointResp.setHeartRate(point.getHeartRate());
                                                                        pointResp.setCalorie(point.getCalorie());
                                                                        pointResp.setDistance(point.getDistance());
                                                                        pointResp.setGpsStatus(point.getGpsStatus());
                                                                        pointResp.setLongitude(point.getLongitude());
                                                                        pointResp.setLatitude(point.getLatitude());
                                                                        pointResp.setPauseStatus(point.getPauseStatus());
                                                                        pointsList.add(pointResp);
                                                                    }
                                                                }
                                                                outdoorWalkStatusRecordResp.setPoints(pointsList);
                                                                bodyStatus.setOutdoorWalkStatusRecord(outdoorWalkStatusRecordResp);
                                                            } else if (bodyStatusRecord.getType() == BodyStatusRecord.Type.INDOOR_SWIM) {
                                                                // Swim points add stroke count, swolf and swimming
                                                                // posture to time, step, heart rate, calorie,
                                                                // distance and pause status.
                                                                IndoorSwimmingStatusRecord indoorSwim = bodyStatusRecord.getIndoorSwim();
                                                                BodyStatus.IndoorSwimmingStatusRecord indoorSwimmingStatusRecordResp = new BodyStatus.IndoorSwimmingStatusRecord();
                                                                indoorSwimmingStatusRecordResp.setCommon(outer.convertCommon(indoorSwim.getCommon()));
                                                                List<BodyStatus.IndoorSwimmingStatusRecord.Point> pointsList = new ArrayList<>();
                                                                if (indoorSwim.getPointCount() > 0) {
                                                                    for (IndoorSwimmingStatusRecord.Point point : indoorSwim.getPointList()) {
                                                                        BodyStatus.IndoorSwimmingStatusRecord.Point pointResp = new BodyStatus.IndoorSwimmingStatusRecord.Point();
                                                                        pointResp.setTime(point.getTime());
                                                                        pointResp.setStep(point.getStep());
                                                                        pointResp.setHeartRate(point.getHeartRate());
                                                                        pointResp.setCalorie(point.getCalorie());
                                                                        pointResp.setDistance(point.getDistance());
                                                                        pointResp.setStrokesCnt(point.getStrokesCnt());
                                                                        pointResp.setSwolf(point.getSwolf());
                                                                        pointResp.setSwimmingPosture(point.getSwimmingPosture());
                                                                        pointResp.setPauseStatus(point.getPauseStatus());
                                                                        pointsList.add(pointResp);
                                                                    }
                                                                }
                                                                indoorSwimmingStatusRecordResp.setPoints(pointsList);
                                                                bodyStatus.setIndoorSwimmingStatusRecord(indoorSwimmingStatusRecordResp);
                                                            } else if (bodyStatusRecord.getType() == BodyStatusRecord.Type.YOGA) {
                                                                // Yoga points hold only time, step, heart rate,
                                                                // calorie and pause status.
                                                                YogaStatusRecord yoga = bodyStatusRecord.getYoga();
                                                                BodyStatus.YogaStatusRecord yogaStatusRecordResp = new BodyStatus.YogaStatusRecord();
                                                                yogaStatusRecordResp.setCommon(outer.convertCommon(yoga.getCommon()));
                                                                List<BodyStatus.YogaStatusRecord.Point> pointsList = new ArrayList<>();
                                                                if (yoga.getPointCount() > 0) {
                                                                    for (YogaStatusRecord.Point point : yoga.getPointList()) {
                                                                        BodyStatus.YogaStatusRecord.Point pointResp = new BodyStatus.YogaStatusRecord.Point();
                                                                        pointResp.setTime(point.getTime());
                                                                        pointResp.setStep(point.getStep());
                                                                        pointResp.setHeartRate(point.getHeartRate());
                                                                        pointResp.setCalorie(point.getCalorie());
                                                                        pointResp.setPauseStatus(point.getPauseStatus());
                                                                        pointsList.add(pointResp);
                                                                    }
                                                                }
                                                                yogaStatusRecordResp.setPoints(pointsList);
                                                                bodyStatus.setYogaStatusRecord(yogaStatusRecordResp);
                                                            } else {
                                                                // Any remaining type the model enum accepts is read
                                                                // as free training, with the same reduced point
                                                                // fields as yoga.
                                                                FreeTrainingStatusRecord free = bodyStatusRecord.getFree();
                                                                if (free != null) {
                                                                    BodyStatus.FreeTrainingStatusRecord freeTrainingStatusRecordResp = new BodyStatus.FreeTrainingStatusRecord();
                                                                    freeTrainingStatusRecordResp.setCommon(outer.convertCommon(free.getCommon()));
                                                                    List<BodyStatus.FreeTrainingStatusRecord.Point> pointsList = new ArrayList<>();
                                                                    if (free.getPointCount() > 0) {
                                                                        for (FreeTrainingStatusRecord.Point point : free.getPointList()) {
                                                                            BodyStatus.FreeTrainingStatusRecord.Point pointResp = new BodyStatus.FreeTrainingStatusRecord.Point();
                                                                            pointResp.setTime(point.getTime());
                                                                            pointResp.setStep(point.getStep());
                                                                            pointResp.setHeartRate(point.getHeartRate());
                                                                            pointResp.setCalorie(point.getCalorie());
                                                                            pointResp.setPauseStatus(point.getPauseStatus());
                                                                            pointsList.add(pointResp);
                                                                        }
                                                                    }
                                                                    freeTrainingStatusRecordResp.setPoints(pointsList);
                                                                    bodyStatus.setFreeTrainingStatusRecord(freeTrainingStatusRecordResp);
                                                                }
                                                            }
                                                        } else {
                                                            // Indoor run points include distance and step
                                                            // frequency but no GPS fields.
                                                            IndoorRunStatusRecord indoorRun = bodyStatusRecord.getIndoorRun();
                                                            BodyStatus.IndoorRunStatusRecord indoorRunStatusRecordResp = new BodyStatus.IndoorRunStatusRecord();
                                                            indoorRunStatusRecordResp.setCommon(outer.convertCommon(indoorRun.getCommon()));
                                                            List<BodyStatus.IndoorRunStatusRecord.Point> pointsList = new ArrayList<>();
                                                            if (indoorRun.getPointCount() > 0) {
                                                                for (IndoorRunStatusRecord.Point point : indoorRun.getPointList()) {
                                                                    BodyStatus.IndoorRunStatusRecord.Point pointResp = new BodyStatus.IndoorRunStatusRecord.Point();
                                                                    pointResp.setTime(point.getTime());
                                                                    pointResp.setStep(point.getStep());
                                                                    pointResp.setHeartRate(point.getHeartRate());
                                                                    pointResp.setCalorie(point.getCalorie());
                                                                    pointResp.setDistance(point.getDistance());
                                                                    pointResp.setStepFreq(point.getStepFreq());
                                                                    pointResp.setPauseStatus(point.getPauseStatus());
                                                                    pointsList.add(pointResp);
                                                                }
                                                            }
                                                            indoorRunStatusRecordResp.setPoints(pointsList);
                                                            bodyStatus.setIndoorRunStatusRecord(indoorRunStatusRecordResp);
                                                        }
                                                    }
                                                }
                                                // The record is added after any branch runs,
                                                // carrying its type and whatever sub-record that
                                                // branch set.
                                                dataRecord.setBodyStatus(bodyStatus);
                                                records.add(dataRecord);
                                            } catch (InvalidProtocolBufferException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                // One parsed set is added per stored set, even when none of its
                                // records qualified, in which case its record list is empty.
                                dataSet.setDataRecords(records);
                                parseDataSets.add(dataSet);
                            }
                        }
                        // Posted to the UI handler after the 1.0 progress. Listeners get the raw
                        // bytes, the parsed sets and uploadCallback, and the relay then clears
                        // syncing and the listener list.
                        outer.dataSyncListener.onSuccess(dataSetList, parseDataSets, outer.uploadCallback);
                        return;
                    }
                    // Reached when all packages arrived and the final wait is no longer pending,
                    // for example after it already fired and reported failure, or after an earlier
                    // delivery cleared it.
                    BleLogger.e("ralvalia-wa-dataSync", "DataUploadManager wait remote timeout already!");
                    return;
                case 3:
                    BleLogger.i("ralvalia-wa-dataSync", "DataUploadManager mWorkerHandler:MSG_UPLOAD_SINGLE_TIMEOUT");
                    // Drops any further queued gap timeouts so only one failure is raised for this
                    // gap.
                    removeMessages(3);
                    if (outer.dataSyncListener != null) {
                        // Fires when 20 seconds pass after a package without the next one
                        // arriving. The relay clears syncing and listeners, but the stored sets
                        // and the counter stay as they are.
                        outer.dataSyncListener.onFailure(new BleError("upload data single package timeout"));
                        return;
                    }
                    return;
                case 4:
                    BleLogger.i("ralvalia-wa-dataSync", "DataUploadManager mWorkerHandler:MSG_UPLOAD_REMOTE_TIMEOUT");
                    if (outer.dataSyncListener != null) {
                        // Fires when 5 seconds pass after the last package without a delivery
                        // cancelling it. The failure goes through the same relay as the gap
                        // timeout.
                        outer.dataSyncListener.onFailure(new BleError("wait remote timeout"));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
