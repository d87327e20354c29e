package com.lanmenix.iot.common.callback;

/** Progress of a firmware update; progress is 0..100. Each event stands alone; all are optional. */
public interface IOTACallback {

    default void onStart() {
    }

    default void onStage(int stage) {
    }

    default void onPhase(int phase) {
    }

    default void onProgress(int progress) {
    }

    default void onInfo(int info) {
    }

    default void onComplete() {
    }

    default void onError(int code, String msg) {
    }

    default void onErrorCode(int errorCode) {
    }
}
