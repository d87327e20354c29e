/*
 * Runs a workout-data sync through a SportDataSync task and fans each of its events out to every
 * registered TGWorkoutDataCallback. An inner forwarder is set as the task's listener in the
 * constructor, and each of its four events calls a notify method that loops over the callback
 * list. Callbacks are held in a copy-on-write list, so registering or removing during a
 * notification does not disturb the loop in progress. startSync will not begin a second sync while
 * one is running.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGWorkoutRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Workout data management implementation class
 * Provide synchronization and callback mechanism for workout data.
 */
class WorkoutDataManager implements WorkoutSync {
    /**
     * Created once per manager; its listener is set in the constructor, before any sync can start.
     */
    private final SportDataSync syncTask;
    /**
     * Copy-on-write, so each notify loop walks a snapshot: a callback added mid-loop is first
     * called on the next event.
     */
    private final List<TGWorkoutDataCallback> callbacks;

    WorkoutDataManager(DeviceSession context) {
        this.callbacks = new CopyOnWriteArrayList<>();
        this.syncTask = new SportDataSync(context);
        this.syncTask.setListener(new CallbackForwarder());
    }

    /**
     * Progress is passed through as the task reports it; each callback runs on the task's calling
     * thread.
     */
    private void notifyProgress(int progress) {
        for (TGWorkoutDataCallback callback : this.callbacks) {
            callback.onProgress(progress);
        }
    }

    private void notifyError(int code, String msg) {
        for (TGWorkoutDataCallback callback : this.callbacks) {
            callback.onError(code, msg);
        }
    }

    private void notifyCompleted(List<TGWorkoutRecord> records) {
        for (TGWorkoutDataCallback callback : this.callbacks) {
            callback.onCompleted(records);
        }
    }

    private void notifyStart() {
        for (TGWorkoutDataCallback callback : this.callbacks) {
            callback.onStart();
        }
    }

    @Override
    public void unregisterCallback(TGWorkoutDataCallback callback) {
        this.callbacks.remove(callback);
    }

    /**
     * Returns false after logging a warning when the task is already syncing; otherwise starts it
     * and returns true, meaning started, not finished.
     */
    @Override
    public boolean startSync() {
        if (syncTask.isSyncing()) {
            TGLogger.w(syncTask.device, "Synchronization is in progress. ");
            return false;
        }
        syncTask.startSync();
        return true;
    }

    @Override
    public void registerCallback(TGWorkoutDataCallback callback) {
        // The contains check ignores duplicates, so registering the same callback twice still
        // gives one call per event.
        if (!callbacks.contains(callback)) {
            this.callbacks.add(callback);
        }
    }

    /**
     * Installed as the task's listener; each event goes to the matching notify method, which loops
     * over every registered callback.
     */
    private final class CallbackForwarder implements SportDataSync.SyncListener {

        @Override
        public void onCompleted(List<TGWorkoutRecord> records) {
            WorkoutDataManager.this.notifyCompleted(records);
        }

        @Override
        public void onError(int code, String msg) {
            WorkoutDataManager.this.notifyError(code, msg);
        }

        @Override
        public void onProgress(int progress) {
            WorkoutDataManager.this.notifyProgress(progress);
        }

        @Override
        public void onStart() {
            WorkoutDataManager.this.notifyStart();
        }
    }
}
