/*
 * Pulls workout records from the device through a chain of asynchronous requests, each started
 * from the previous one's callback. startSync asks how many records exist, then WorkoutFetcher
 * walks them one by one: status step 1 gives the summary size, the summary is fetched, step 2
 * gives the detail size, the detail is fetched, and a success or failure flag is sent before
 * moving on. A failed summary or detail skips that record, while a failed status or flag request
 * ends the sync with an error. The syncing flag blocks overlapping runs and is cleared when
 * completion or an error is reported.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.bean.IndexedValue;
import com.talbeto.sdk.bean.TGWorkoutRecord;
import com.talbeto.sdk.bean.WorkoutDetail;
import com.talbeto.sdk.bean.WorkoutSummary;
import com.talbeto.sdk.command.WorkoutCommands;
import com.talbeto.sdk.request.DeviceRequest;
import com.talbeto.sdk.util.BcdUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class SportDataSync {

    /**
     * Set by startSync's getAndSet and cleared only by reportError and reportCompleted.
     */
    private final AtomicBoolean syncing = new AtomicBoolean(false);
    private SyncListener listener;

    final DeviceSession device;

    SportDataSync(DeviceSession device) {
        this.device = device;
    }

    private void reportStart() {
        TGLogger.d(device, "Start to sync sport data");
        // Read once into a local so a concurrent setListener cannot change it between the null
        // check and the call.
        SyncListener listener = this.listener;
        if (listener != null) {
            listener.onStart();
        }
    }

    private void reportProgress(int progress) {
        SyncListener listener = this.listener;
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    private void reportError(int code, String message) {
        TGLogger.e(device, "SportData, code=" + code);
        SyncListener listener = this.listener;
        if (listener != null) {
            listener.onError(code, message);
        }
        syncing.set(false);
    }

    private void reportCompleted(List<TGWorkoutRecord> recordList) {
        TGLogger.d(device, "Sync sport data is completed");
        SyncListener listener = this.listener;
        if (listener != null) {
            listener.onCompleted(recordList);
        }
        syncing.set(false);
    }

    /**
     * Both outcomes report completion with the collected records, so a failed final request never
     * becomes an error; clear is passed straight to setWorkoutEnabled.
     */
    private void commitRecords(final List<TGWorkoutRecord> records, boolean clear) {
        TGLogger.d(device, "Synchronous motion data complete");
        DeviceRequest<IndexedValue<Void>> req = new DeviceRequest<>(device, WorkoutCommands.setWorkoutEnabled(clear));
        req.execute(new TGCallback<IndexedValue<Void>>() {

            public void handleResult(IndexedValue<Void> result) {
                reportCompleted(records);
            }

            @Override
            public void onFailure(Throwable tr) {
                reportCompleted(records);
            }

            @Override
            public void onSuccess(IndexedValue<Void> result) {
                handleResult(result);
            }

        });
    }

    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    public void startSync() {
        // getAndSet is atomic, so of two racing callers only one proceeds.
        if (syncing.getAndSet(true)) {
            TGLogger.w(device, "Synchronization is in progress. Please do not call repeatedly");
            return;
        }
        reportStart();
        DeviceRequest<IndexedValue<Integer>> req = new DeviceRequest<>(device, WorkoutCommands.queryWorkoutStatus());
        req.execute(new TGCallback<IndexedValue<Integer>>() {

            public void handleResult(IndexedValue<Integer> result) {
                // result.value is the record count given to the fetcher; a count of zero goes
                // straight to commitRecords with clear true.
                if (result.isSuccess()) {
                    new WorkoutFetcher(result.value).run();
                } else {
                    int errorCode = 20002;
                    // Result code 6 maps to 20004; every other failure code, and a failed request,
                    // reports 20002.
                    if (result.code == 6) {
                        errorCode = 20004;
                    }
                    reportError(errorCode, "Failed to synchronize sport data");
                }
            }

            @Override
            public void onFailure(Throwable tr) {
                reportError(20002, "Failed to synchronize sport data");
            }

            @Override
            public void onSuccess(IndexedValue<Integer> result) {
                handleResult(result);
            }

        });
    }

    public boolean isSyncing() {
        return syncing.get();
    }

    class WorkoutFetcher {

        /**
         * Record count from the device; recordIndex counts records started so far and is raised
         * before each request, so the device sees indexes starting at 1.
         */
        private final int total;

        private final List<TGWorkoutRecord> records = new ArrayList<>();
        /**
         * Holds the last fetched summary; buildRecord reads it after a detail fetch or when no
         * detail exists.
         */
        private WorkoutSummary summary = null;
        private int recordIndex;

        public WorkoutFetcher(int total) {
            super();
            this.total = total;
        }

        public final void run() {
            advance();
        }

        /**
         * Progress is reported before the index moves, so with total 4 the listener sees 0, 25,
         * 50, 75 and then 100 just before commitRecords. clear is true only if every index
         * produced a record.
         */
        private void advance() {
            if (total > 0) {
                reportProgress(recordIndex * 100 / total);
            }
            if (recordIndex < total) {
                recordIndex += 1;
                handleStep(1);
            } else {
                commitRecords(records, total == records.size());
            }
        }

        /**
         * A failed detail still builds a record from the summary, but the record is flagged as
         * failed.
         */
        private void fetchDetail(int index, int size) {
            DeviceRequest<WorkoutDetail> req = new DeviceRequest<>(device, WorkoutCommands.workoutRecords(index, size));
            req.execute(new TGCallback<WorkoutDetail>() {

                public void handleResult(WorkoutDetail result) {
                    buildRecord(result);
                    commitBatch(true);
                }

                @Override
                public void onFailure(Throwable tr) {
                    TGLogger.e(device, "workout detail error:" + tr.getMessage());
                    buildRecord(null);
                    commitBatch(false); // next summary
                }

                @Override
                public void onSuccess(WorkoutDetail result) {
                    handleResult(result);
                }

            });
        }

        /**
         * Does nothing without a summary. Track points carry deltas from the previous point,
         * starting at the summary's base values, so each position is a running sum; for example
         * base longitude 116000000 plus delta 50 gives 116000050, stored as 116.00005.
         */
        private void buildRecord(WorkoutDetail detail) {
            WorkoutSummary summary = this.summary;
            if (summary != null) {
                TGWorkoutRecord record = new TGWorkoutRecord();
                record.setSummary(summary);
                if (detail != null) {
                    record.setEvents(detail.getEvents());
                    record.setHearts(detail.getHearts());
                    record.setPaceData(detail.getPaceData());
                    record.setRowingData(detail.getRowingData());
                    List<WorkoutDetail.TrackPoint> points = detail.getTrackPoints();
                    if (points != null && points.size() > 0) {
                        List<TGWorkoutRecord.Gps> gpsList = new ArrayList<>();
                        int prevLon = summary.getBaseLongitude();
                        int prevLat = summary.getBaseLatitude();
                        int prevAlt = summary.getBaseAltitude();
                        for (WorkoutDetail.TrackPoint point : points) {
                            TGWorkoutRecord.Gps gps = new TGWorkoutRecord.Gps();
                            int curLon = prevLon + point.getLonDelta();
                            int curLat = prevLat + point.getLatDelta();
                            int curAlt = prevAlt + point.getAltitudeDelta();
                            gps.setOffset(point.getOffset());
                            gps.setLongitude(curLon / 1E6D);
                            gps.setLatitude(curLat / 1E6D);
                            gps.setAltitude(curAlt);
                            // Speed uses the distance between the previous and current scaled
                            // integer coordinates, divided by 100 and by the point's offset; float
                            // division means an offset of 0 gives an infinite or NaN value instead
                            // of an exception.
                            gps.setSpeed(BcdUtils.distance(prevLat, prevLon, (double) curLat, (double) curLon) / 100.0F / point.getOffset());
                            gpsList.add(gps);
                            prevLon = curLon;
                            prevLat = curLat;
                            prevAlt = curAlt;
                        }
                        record.setGpsData(gpsList);
                    }
                }
                TGLogger.d(record.toString());
                records.add(record);
            }
        }

        /**
         * Sends the outcome for the current recordIndex and advances once the device replies; if
         * the request itself fails, the whole sync stops with 20006.
         */
        private void commitBatch(boolean succeed) {
            DeviceRequest<IndexedValue<Void>> req = new DeviceRequest<>(device, WorkoutCommands.setWorkoutFlag(recordIndex, succeed));
            req.execute(new TGCallback<IndexedValue<Void>>() {

                public void handleResult(IndexedValue<Void> result) {
                    advance();
                }

                @Override
                public void onFailure(Throwable tr) {
                    reportError(20006, "Failed to synchronize sport data");
                }

                @Override
                public void onSuccess(IndexedValue<Void> result) {
                    handleResult(result);
                }

            });
        }

        /**
         * A failed summary skips the record without building it, so clear ends up false.
         */
        private void fetchSummary(int index, int size) {
            DeviceRequest<WorkoutSummary> req = new DeviceRequest<>(device, WorkoutCommands.workoutSummary(index, size));
            req.execute(new TGCallback<WorkoutSummary>() {

                public void handleResult(WorkoutSummary result) {
                    summary = result;
                    handleStep(2);
                }

                @Override
                public void onFailure(Throwable tr) {
                    commitBatch(false); // next summary
                }

                @Override
                public void onSuccess(WorkoutSummary result) {
                    handleResult(result);
                }

            });
        }

        /**
         * Step 1 asks for the summary size and step 2 for the detail size of record recordIndex; a
         * device-side failure skips the record, and a failed request stops the sync with 20005.
         */
        protected void handleStep(final int step) {
            int status = recordIndex;
            DeviceRequest<IndexedValue<Integer>> req = new DeviceRequest<>(device, WorkoutCommands.setWorkoutStatus(status, step));
            req.execute(new TGCallback<IndexedValue<Integer>>() {

                public void handleResult(IndexedValue<Integer> result) {
                    if (result.isSuccess()) {
                        if (step == 1) {
                            fetchSummary(recordIndex, result.value);
                        } else if (step == 2) {
                            // A zero detail size still yields a record that holds only its
                            // summary.
                            if (result.value > 0) {
                                fetchDetail(recordIndex, result.value);
                            } else {
                                buildRecord(null); // no detail data
                                commitBatch(true); // next summary
                            }
                        }
                    } else {
                        commitBatch(false); // do next
                    }
                }

                @Override
                public void onFailure(Throwable tr) {
                    reportError(20005, "Failed to synchronize sport data");
                }

                @Override
                public void onSuccess(IndexedValue<Integer> result) {
                    handleResult(result);
                }

            });
        }
    }

    /**
     * Per accepted startSync: onStart once, onProgress before each record and at 100 when any
     * records exist, then one of onError or onCompleted ends the run.
     */
    interface SyncListener {

        void onStart();

        void onProgress(int progress);

        void onError(int errorCode, String errorMessage);

        void onCompleted(List<TGWorkoutRecord> records);

    }

}
