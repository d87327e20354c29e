/*
 * Receives, on the manager's handler thread, each command start and timeout and each task's end
 * with its results.
 */
package com.lanmenix.iot.bracelet.ido.sync;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * SyncDataTask回调
 */
public interface SyncDataTaskCallback {
    void onCommandExecute(SyncDataTask task, SyncDataCmd cmd);

    void onTaskFinished(SyncDataTask task, List<SoftReference<Object>> result);

    void onCommandTimeout(SyncDataTask task, SyncDataCmd cmd);
}
