/*
 * Runs one AGPS sync on the thread that calls run and blocks that thread until the sync ends. It
 * first asks the watch how many hours its AGPS data stays valid; under 24 it pushes the LTO2
 * files, and otherwise it finishes at once. The SDK reports back through the file listener
 * methods. Each end path goes through finishSync or failSync, which detach the listener, call the
 * completion callback and wake run through the shared lock and done flag.
 */
package com.lanmenix.iot.bracelet.talbeto;

import com.lanmenix.iot.common.callback.IAgpsCallBack;
import com.talbeto.sdk.TGAgpsManager;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.TGConnection;
import com.talbeto.sdk.TGLogger;
import com.talbeto.sdk.bean.TGGpsStatus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class SyncAgpsTask implements TGAgpsManager.OnSyncAgpsFileListener, Runnable {
    private final Object lock = new Object();
    private final TGAgpsManager agpsManager;
    private final IAgpsCallBack.AgpsTransCallBack transCallBack;
    private final Map<String, File> agpsFiles;
    private final OnCompletedCallback completedCallback;
    /**
     * Set by abortSync so that the failure that follows is also reported as a cancel.
     */
    private boolean aborted = false;
    /**
     * Guarded by lock; run waits until it becomes true.
     */
    private boolean done = false;

    interface OnCompletedCallback {
        void onCompleted();
    }

    SyncAgpsTask(TGConnection connection, Map<String, File> agpsFiles, IAgpsCallBack.AgpsTransCallBack transCallBack,
                 OnCompletedCallback completedCallback) {
        this.agpsManager = connection.getAgpsManager();
        this.transCallBack = transCallBack;
        this.agpsFiles = agpsFiles;
        this.completedCallback = completedCallback;
    }

    @Override
    public void run() {
        agpsManager.getGpsStatus().execute(new TGCallback<TGGpsStatus>() {
            @Override
            public void onSuccess(TGGpsStatus status) {
                handleStatus(status);
            }

            public void handleStatus(TGGpsStatus status) {
                TGLogger.d("companion app - agps有效期： " + status.getValidHours());
                if (status.getValidHours() < 24) {   // agps 有效期不足24小时才重新下发
                    syncAgpsFiles();
                } else {
                    finishSync();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                failSync(e);
            }
        });

        // The loop guards against spurious wakeups and against the signal arriving before the wait
        // begins.
        synchronized (lock) {
            try {
                while (!done) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // On interrupt, run returns without waiting further and restores the interrupt
                // flag for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    private void syncAgpsFiles() {
        // The listener is attached before the transfer starts, so progress and completion from
        // syncAgpsFile reach this task.
        agpsManager.addOnSyncAgpsFileListener(this);

        Map<String, String> filePaths = new HashMap<>();
        for (Map.Entry<String, File> entry : agpsFiles.entrySet()) {
            if (entry.getKey().contains("LTO2")) {  // 根据文件名筛选，只同步LTO2版本
                // Keys without "LTO2" are skipped, and each kept key gets ".bin" appended as the
                // file name. If no key matches, an empty map is still passed to syncAgpsFile.
                filePaths.put(entry.getKey() + ".bin", entry.getValue().getAbsolutePath());
            }
        }
        agpsManager.syncAgpsFile(filePaths);
    }

    @Override
    public void onProgress(int progress) {
        if (transCallBack != null) {
            transCallBack.onProgress(progress);
        }
    }

    @Override
    public void onCompleted() {
        finishSync();
    }

    @Override
    public void onError(Throwable e) {
        failSync(e);
    }

    private void finishSync() {
        if (transCallBack != null) {
            transCallBack.onFinish();
        }
        agpsManager.removeOnSyncAgpsFileListener(this);
        // completedCallback is called without a null check, so the constructor must receive a
        // non-null one.
        completedCallback.onCompleted();

        synchronized (lock) {
            done = true;
            lock.notify();
        }
    }

    private void failSync(Throwable e) {
        // After abortSync, onCancel is sent and then onMessage; otherwise only onMessage is sent.
        if (aborted) {
            if (transCallBack != null) {
                transCallBack.onCancel();
            }
        }
        if (transCallBack != null) {
            transCallBack.onMessage(e.getMessage());
        }
        agpsManager.removeOnSyncAgpsFileListener(this);
        completedCallback.onCompleted();

        synchronized (lock) {
            done = true;
            lock.notify();
        }
    }

    /**
     * Does not release run itself; run keeps waiting until the SDK calls onError or onCompleted.
     */
    public void abortSync() {
        aborted = true;
        agpsManager.abortSyncAgpsFile();
    }
}
