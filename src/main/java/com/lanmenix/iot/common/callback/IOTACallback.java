package com.lanmenix.iot.common.callback;

/** Progress of a firmware update; progress is 0..100. */
public interface IOTACallback {

    default void onStart() {
    }

    default void onStage(int stage) {
    }

    default void onPhase(int phase) {
        onStage(phase);
    }

    default void onProgress(int progress) {
    }

    default void onOtaProgress(int progress) {
        onProgress(progress);
    }

    default void onInfo(int info) {
    }

    default void onComplete() {
    }

    default void onSuccess() {
        onComplete();
    }

    default void onOtaSuccess() {
        onSuccess();
    }

    default void onError(int code, String msg) {
    }

    default void onErrorCode(int errorCode) {
        onError(errorCode, null);
    }

    default void onOtaCheckFailed(int errorCode) {
        onError(errorCode, null);
    }

    default void onOtaStatus(int errorCode) {
    }

    default void hideProgressDone() {
    }
}
