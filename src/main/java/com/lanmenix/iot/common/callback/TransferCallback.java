package com.lanmenix.iot.common.callback;

/** Progress of a file transfer to a device (progress 0..100). */
public interface TransferCallback {

    default void onStart() {
    }

    default void onInfo(int info) {
    }

    default void onProgress(int progress) {
    }

    default void onSpeedChange(int speed) {
    }

    default void onSuccess() {
    }

    default void onError(int errorCode) {
    }
}
