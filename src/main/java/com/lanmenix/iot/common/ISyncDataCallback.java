/*
 * Receives sync progress, failure codes, and data at the received, synced and uploaded stages;
 * every method does nothing by default.
 */
package com.lanmenix.iot.common;

import com.lanmenix.iot.common.model.IData;

public interface ISyncDataCallback {

    default void onSyncProgress(int progress) {
    }


    default void onSyncFailed(int errorCode) {
    }


    default void onDataSynced(IData data) {
    }


    default void onDataUploaded(IData data) {

    }

    default void onDataReceived(IData data) {
    }
}
