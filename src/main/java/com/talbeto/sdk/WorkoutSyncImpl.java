/*
 * Collects workout records pulled from the band by a SyncEngine and hands them to the registered
 * callbacks. startSync creates a fresh record list and starts the engine. The engine then reports
 * through the inner listener, which adds one record per sport summary and attaches GPS, real-time,
 * keep-track, football and swim data to the record whose summary date matches. On completion every
 * callback receives that same list. The record list is null until the first accepted startSync,
 * and a detail item can only be attached once its summary has arrived.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGFootballAvgPace;
import com.talbeto.sdk.bean.TGFootballFieldGps;
import com.talbeto.sdk.bean.TGKeepTrack;
import com.talbeto.sdk.bean.TGSportRealTimeData;
import com.talbeto.sdk.bean.TGSportRecord;
import com.talbeto.sdk.bean.TGSyncGps;
import com.talbeto.sdk.bean.TGSyncSwim;
import com.talbeto.sdk.bean.TGWorkoutRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class WorkoutSyncImpl implements WorkoutSync {

    /**
     * Copy-on-write, so a callback can register or unregister while a notify loop is running; each
     * loop walks a snapshot and cannot throw a ConcurrentModificationException.
     */
    private final List<TGWorkoutDataCallback> callbacks;
    private final SyncEngine engine;
    /**
     * startSync replaces this list rather than clearing it, so a list already handed to
     * onCompleted is not changed by a later sync.
     */
    private List<TGWorkoutRecord> records;

    WorkoutSyncImpl(DeviceSession deviceSession) {
        this.callbacks = new CopyOnWriteArrayList<>();
        this.engine = new SyncEngine(deviceSession);
        // Engine events reach the private methods below only through this listener.
        this.engine.setListener(new SyncListener());
    }

    /**
     * Forwards each engine event, unchanged, to the matching method of the outer class.
     */
    private final class SyncListener implements SyncEngine.EngineListener {

        @Override
        public void onStart() {
            notifyStart();
        }

        @Override
        public void onProgress(int progress) {
            notifyProgress(progress);
        }

        @Override
        public void onError(int code, String msg) {
            notifyError(code, msg);
        }

        @Override
        public void onCompleted() {
            notifyCompleted();
        }

        @Override
        public void onSportRecord(TGSportRecord bean) {
            addSportRecord(bean);
        }

        @Override
        public void onGpsData(TGSyncGps bean) {
            applyGpsData(bean);
        }

        @Override
        public void onRealTimeData(TGSportRealTimeData bean) {
            applyRealTimeData(bean);
        }

        @Override
        public void onKeepTrack(TGKeepTrack bean) {
            applyKeepTrack(bean);
        }

        @Override
        public void onFootballSportAvgPace(TGFootballAvgPace bean) {
            applyFootballAvgPace(bean);
        }

        @Override
        public void onFootballSportFieldGps(TGFootballFieldGps bean) {
            applyFootballFieldGps(bean);
        }

        @Override
        public void onSwimData(TGSyncSwim swim) {
            applySwimData(swim);
        }
    }

    // Records are matched by their summary date at second precision.
    private TGWorkoutRecord findRecord(Date date) {
        // Returns the first match, or null if none. A null result makes the apply methods drop the
        // detail item. For example, a summary at 10:00:05.900 and detail at 10:00:05.100 both give
        // the same seconds value and match, while detail at 10:00:06.000 does not.
        for (TGWorkoutRecord record : records) {
            // Integer division truncates the milliseconds before comparing, so only whole seconds
            // count.
            if(record.getSummary().getDate().getTime() / 1000 != date.getTime() / 1000){
                continue;
            }
            return record;
        }
        return null;
    }

    private void notifyProgress(int progress) {
        for (TGWorkoutDataCallback callback : callbacks) {
            callback.onProgress(progress);
        }
    }

    private void notifyError(int code, String msg) {
        for (TGWorkoutDataCallback callback : callbacks) {
            callback.onError(code, msg);
        }
    }

    private void applyFootballAvgPace(TGFootballAvgPace bean) {
        TGWorkoutRecord record = findRecord(bean.getDate());
        if (record != null) {
            record.setFootballAvgPace(bean);
        }
    }

    private void applyFootballFieldGps(TGFootballFieldGps bean) {
        TGWorkoutRecord record = findRecord(bean.getDate());
        if (record != null) {
            record.setFootballFieldGpsData(bean.getItems());
        }
    }

    private void applyKeepTrack(TGKeepTrack bean) {
        TGWorkoutRecord record = findRecord(bean.getDate());
        if (record != null) {
            record.setKeepTrack(bean);
        }
    }

    private void applyRealTimeData(TGSportRealTimeData bean) {
        TGWorkoutRecord record = findRecord(bean.getDate());
        if (record != null) {
            record.setRealTimeData(bean);
        }
    }

    /**
     * A new record is added for every summary, even when one with the same second already exists.
     * findRecord then attaches detail data to the earliest of them.
     */
    private void addSportRecord(TGSportRecord bean) {
        TGWorkoutRecord record = new TGWorkoutRecord();
        record.setSummary(bean);
        records.add(record);
    }

    private void applyGpsData(TGSyncGps bean) {
        TGWorkoutRecord record = findRecord(bean.getDate());
        if (record != null) {
            record.setGpsData(bean.getItems());
        }
    }

    private void applySwimData(TGSyncSwim swim) {
        TGWorkoutRecord record = findRecord(swim.getDate());
        if (record != null) {
            record.setSwimData(swim);
        }
    }

    private void notifyCompleted() {
        for (TGWorkoutDataCallback callback : callbacks) {
            callback.onCompleted(records);
        }
    }

    private void notifyStart() {
        for (TGWorkoutDataCallback callback : callbacks) {
            callback.onStart();
        }
    }

    @Override
    public void registerCallback(TGWorkoutDataCallback callback) {
        // Membership is checked by equals, so an equal callback is not added twice and is notified
        // only once per event.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterCallback(TGWorkoutDataCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public boolean startSync() {
        // Refusing here leaves the current list in place, so the sync already running keeps
        // filling it.
        if (engine.isSyncing() ) {
            TGLogger.w(engine.tag, "Synchronization is in progress. ");
            return false;
        }
        // The list is created before beginSync so events from this run never land in the previous
        // run's list.
        records = new ArrayList<>();
        engine.beginSync();
        return true;
    }
}
